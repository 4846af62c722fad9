/*
 * Holds a response made of a header and a body whose single box id defaults to an empty string.
 */
package com.melsafen.cn.daily.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

public class CheckGravityBoxBindBean implements Serializable {
    public HeadModel head;
    public Body body;

    public static class Body implements Serializable {
        public String boxId = "";
    }
}
