package com.melsafen.cn.datamodel.telraro;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

/**
 * Response of the serial number check and save: the machine code behind the serial number.
 */
public class CheckSerialNoModel implements Serializable {
    private HeadModel head;
    public Body body;

    public static class Body implements Serializable {
        public String vmCode;
    }
}
