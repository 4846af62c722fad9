/*
 * Holds only a public HeadModel header field, with no body and no methods.
 */
package com.melsafen.cn.telraro.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

public class ModifyCostBean implements Serializable {
    public HeadModel head;
}
