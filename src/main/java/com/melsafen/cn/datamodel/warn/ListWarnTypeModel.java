/*
 * Response holder that pairs a HeadModel header with a list of WarnTypeModel entries. It has only
 * getters and setters with no checks, so either field stays null until it is set.
 */
package com.melsafen.cn.datamodel.warn;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class ListWarnTypeModel implements Serializable {

    private List<WarnTypeModel> body;
    private HeadModel head;

    public List<WarnTypeModel> getBody() {
        return body;
    }

    public void setBody(List<WarnTypeModel> body) {
        this.body = body;
    }

    public HeadModel getHead() {
        return head;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }
}
