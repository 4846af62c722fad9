/*
 * Wraps a head and a list of VmEmpModel entries, each of which may be a machine entry or a group
 * header; the list is stored and returned by reference.
 */
package com.melsafen.cn.datamodel.user;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class VmEmpResponseModel implements Serializable {
    private List<VmEmpModel> body;
    private HeadModel head;

    public List<VmEmpModel> getBody() {
        return this.body;
    }

    public HeadModel getHead() {
        return this.head;
    }

    public void setBody(List<VmEmpModel> body) {
        this.body = body;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }
}
