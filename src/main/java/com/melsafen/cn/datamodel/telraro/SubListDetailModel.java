/*
 * Wraps the response head and one SubListDetailsBody; only the body is exposed through a getter.
 */
package com.melsafen.cn.datamodel.telraro;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

/**
 * Response of one machine task's details.
 */
public class SubListDetailModel implements Serializable {
    private HeadModel head;
    private SubListDetailsBody body;

    public SubListDetailsBody getBody() {
        return body;
    }
}
