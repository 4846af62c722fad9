/*
 * Holds a response whose header sits behind getHeadModel and setHeadModel, with its body kept as
 * one plain string.
 */
package com.melsafen.cn.daily.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

public class IceboxFrameSwitchBean implements Serializable {
    private HeadModel head;

    public HeadModel getHeadModel() {
        return head;
    }

    public void setHeadModel(HeadModel head) {
        this.head = head;
    }

    public String body;
}
