/*
 * Groups a layer label with the VmChannelProductInfo list that belongs to it, plus a dynamic value
 * and an isFirst flag that starts false.
 */
package com.melsafen.cn.daily.bean;

import com.melsafen.cn.datamodel.goodsoptimize.VmChannelProductInfo;

import java.io.Serializable;
import java.util.List;

public class LayerProductBean implements Serializable {
    public String layer;
    public List<VmChannelProductInfo> pList;

    public int dynamic;
    public boolean isFirst = false;

    /**
     * The list reference is stored as given, so later changes made through the caller's list also
     * show up in pList.
     */
    public LayerProductBean(String layer, List<VmChannelProductInfo> list) {
        this.layer = layer;
        this.pList = list;
    }
}
