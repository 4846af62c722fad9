package com.melsafen.cn.daily.bean;

import java.io.Serializable;

/**
 * A status tab of the daily screen: key, count, label and icon, and whether it is the one chosen.
 */
public class DailyMainStatusBean implements Serializable {
    private String status;
    private int count;
    private String text;
    private int imgId;
    private boolean checked;

    public DailyMainStatusBean(String status, int count, String text, int imgId) {
        this.status = status;
        this.count = count;
        this.text = text;
        this.imgId = imgId;
    }

    public String getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getText() {
        return text;
    }

    public int getImgId() {
        return imgId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
