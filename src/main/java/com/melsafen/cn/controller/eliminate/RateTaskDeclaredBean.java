/*
 * Serializable reply shape holding only the shared header and an empty body object.
 */
package com.melsafen.cn.controller.eliminate;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

public class RateTaskDeclaredBean implements Serializable{

    public HeadModel head;
    public Body body;


    public static class Body implements Serializable{
    }
}
