/*
 * Wraps the response head and one MainListDetailBody; only the body has a getter.
 */
package com.melsafen.cn.datamodel.telraro;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

/**
 * Response of a deploy order's details.
 */
public class MainListDetailModel implements Serializable {
    private HeadModel head;
    private MainListDetailBody body;

    public MainListDetailBody getBody() {
        return body;
    }
}
