/*
 * Holds a response made of a header and a body that carries one box id, which starts as an empty
 * string.
 */
package com.melsafen.cn.daily.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

public class BindBoxIdBean implements Serializable {

    public HeadModel head;
    public Body body;

    public static class Body implements Serializable {
        public String boxId = "";
    }
}
