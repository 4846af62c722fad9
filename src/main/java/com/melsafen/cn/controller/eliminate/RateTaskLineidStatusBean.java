/*
 * Serializable reply shape that carries only the shared header model.
 */
package com.melsafen.cn.controller.eliminate;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

public class RateTaskLineidStatusBean implements Serializable{

    public HeadModel head;

}
