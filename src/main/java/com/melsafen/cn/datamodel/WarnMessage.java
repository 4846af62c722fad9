package com.melsafen.cn.datamodel;

import java.io.Serializable;

/**
 * One fault warning of a machine: fault code, name and start time.
 */
public class WarnMessage implements Serializable {
    private long warnId;
    private String warnName;
    private String created;

    public long getWarnId() {
        return warnId;
    }

    public String getWarnName() {
        return warnName;
    }

    public String getCreated() {
        return created;
    }
}
