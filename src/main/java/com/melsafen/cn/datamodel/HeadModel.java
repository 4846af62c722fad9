package com.melsafen.cn.datamodel;

import java.io.Serializable;

/**
 * The "head" object every backend response carries: result code, message and description, plus the
 * upgrade url and version the server sends with an upgrade code.
 */
public class HeadModel implements Serializable {
    private int code;
    private String msg;
    private String desc;
    private String url;
    private String version;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
