/*
 * Pairs a HeadModel header with a plain String body.
 */
package com.melsafen.cn.core.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

public class AddTaskBean implements Serializable{
    public HeadModel head;
    public String body;
}
