package com.melsafen.cn.datamodel.daily;

import java.io.Serializable;

/**
 * One channel's shortage as sent with the stock upload.
 */
public class UploadData implements Serializable {
    private String clCode;
    private int lack;

    public void setClCode(String clCode) {
        this.clCode = clCode;
    }

    public void setLack(int lack) {
        this.lack = lack;
    }
}
