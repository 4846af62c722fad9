package com.melsafen.cn.datamodel.stockmanage;

import java.io.Serializable;

/**
 * One stock log: sn, date, count, type (0 in, else out), sub type and status.
 */
public class ProLogModel implements Serializable {
    private String sn;
    private String date;
    private int num;
    private int type;
    private int sType;
    private int status;

    public String getSn() {
        return sn;
    }

    public String getDate() {
        return date;
    }

    public int getNum() {
        return num;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getSType() {
        return sType;
    }
}
