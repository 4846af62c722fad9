/*
 * Carries only a public HeadModel head, null until assigned.
 */
package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

public class SetVmTemperatureStateModel implements Serializable {

    public HeadModel head;
}
