/*
 * Models a response listing entries that each carry a vmCode, a layerNo and a channelNum.
 */
package com.melsafen.cn.daily.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class ConfigChannelInfoListBean implements Serializable {
    public HeadModel head;
    public List<Body> body;

    /**
     * Body is a non-static inner class, so each instance is tied to an enclosing
     * ConfigChannelInfoListBean instance.
     */
    public class Body implements Serializable {
        public String vmCode;
        public int layerNo;
        public int channelNum;
    }
}
