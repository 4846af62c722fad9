/*
 * Pairs a HeadModel head with a non-static inner BodyEntity that holds one int state, default 0.
 */
package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

public class GetVmTemperatureStateModel implements Serializable {

    public HeadModel head;
    public BodyEntity body;

    public class BodyEntity implements Serializable {
        public int state;
    }


}
