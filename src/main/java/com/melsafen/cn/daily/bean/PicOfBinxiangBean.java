/*
 * Represents one row of a multi-type list. getItemType returns the row kind, either Head or IMG,
 * and each row carries a layer label and a picture URL. isExpanded records whether the row is open
 * and starts false.
 */
package com.melsafen.cn.daily.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class PicOfBinxiangBean implements Serializable, MultiItemEntity {

    private String layer;
    private boolean isExpanded = false;

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private String picUrl;
    private int itemType;
    /**
     * These are the type codes that getItemType returns; the value passed to the constructor or to
     * setItemType is not checked against them.
     */
    public static final int Head = 1;
    public static final int IMG = 2;


    public PicOfBinxiangBean(int type) {
        this.itemType = type;
    }


    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLayer() {
        return layer;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }


}
