/*
 * Pairs a HeadModel header with one CostDetailsBody through public fields; both are null until
 * assigned.
 */
package com.melsafen.cn.telraro.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

public class CostDetailsData implements Serializable {
    public HeadModel head;
    public CostDetailsBody body;
}
