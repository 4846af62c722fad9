/*
 * Wraps one LogDetailBody under body beside head, readable only through getBody.
 */
package com.melsafen.cn.datamodel.stockmanage;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

/**
 * Response of one stock log's details.
 */
public class LogDetailModel implements Serializable {
    private HeadModel head;
    private LogDetailBody body;

    public LogDetailBody getBody() {
        return body;
    }
}
