/*
 * Models a response whose body is a list of per-product entries with a productId, a type, and
 * recommended channel and quantity values; the header can be read through getHeadModel.
 */
package com.melsafen.cn.daily.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class GetAdviceListBean implements Serializable {

    private HeadModel head;
    public List<Body> body;

    public HeadModel getHeadModel() {
        return head;
    }

    public static class Body implements Serializable {

        public String productId;
        public int recommendChannelNum;
        public int type;
        /**
         * recommendQty is text that defaults to "0", and avgStockNum is a boxed Integer, so it
         * reads as null when no value was set.
         */
        public String recommendQty = "0";
        public Integer avgStockNum;

    }

}
