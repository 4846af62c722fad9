package com.melsafen.cn.datamodel.goodsoptimize;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the product search of the channel screens.
 */
public class VmChannelSearchRes implements Serializable {
    private HeadModel head;
    private List<VmChannelProductInfo> body;

    public List<VmChannelProductInfo> getBody() {
        return body;
    }
}
