/*
 * Wraps a head and a body; the body's data list holds contract products beside an isContract flag
 * kept as a String.
 */
package com.melsafen.cn.datamodel.goodsoptimize;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class GetContractProductListRes implements Serializable {
    private HeadModel head;
    public Body body;

    public HeadModel getHead() {
        return head;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }

    public static class Body implements Serializable {
        /**
         * Stays "0" unless code assigns another value.
         */
        public String isContract = "0";
        public List<GetContractProductListBody> data;
    }
}
