/*
 * Response holder for a single warning: a HeadModel header plus one WarningModel body.
 * WarningModel is the same type the list response uses.
 */
package com.melsafen.cn.datamodel.warn;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

public class WarningDetailModel implements Serializable {

    private WarningModel body;
    private HeadModel head;

    public WarningModel getBody() {
        return body;
    }

    public void setBody(WarningModel body) {
        this.body = body;
    }

    public HeadModel getHead() {
        return head;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }
}
