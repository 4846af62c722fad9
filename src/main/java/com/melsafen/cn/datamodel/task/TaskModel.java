package com.melsafen.cn.datamodel.task;

import java.io.Serializable;

/**
 * One task of the task list: id, title, status (1 signed, 2 in progress), expiry time and the expired flag (1 = overdue).
 */
public class TaskModel implements Serializable {
    private int id;
    private String title;
    private int status;
    private long expires;
    private int expired;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public long getExpires() {
        return expires;
    }

    public int getExpired() {
        return expired;
    }
}
