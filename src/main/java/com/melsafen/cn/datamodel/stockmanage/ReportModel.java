/*
 * Holds a stock summary response: a HeadModel header with a single Body of four int counters
 * rather than a list. Body is a static nested class, so it can be created without an outer
 * ReportModel.
 */
package com.melsafen.cn.datamodel.stockmanage;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ReportModel implements Serializable {
    private Body body;
    private HeadModel head;

    public Body getBody() {
        return body;
    }

    public HeadModel getHead() {
        return head;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }

    public static class Body implements Serializable {
        private int returnProductNum;
        /**
         * return is a Java keyword and cannot be a field name, so Gson's SerializedName maps the
         * JSON key "return" onto returnX.
         */
        @SerializedName("return")
        private int returnX;
        private int stockNum;
        private int stockProductNum;

        public int getReturnProductNum() {
            return returnProductNum;
        }

        public int getReturnX() {
            return returnX;
        }

        public int getStockNum() {
            return stockNum;
        }

        public int getStockProductNum() {
            return stockProductNum;
        }

        public void setReturnProductNum(int returnProductNum) {
            this.returnProductNum = returnProductNum;
        }

        public void setReturnX(int returnX) {
            this.returnX = returnX;
        }

        public void setStockNum(int stockNum) {
            this.stockNum = stockNum;
        }

        public void setStockProductNum(int stockProductNum) {
            this.stockProductNum = stockProductNum;
        }
    }

    /**
     * Head holds an int code and a desc string with plain accessors. The head field above is typed
     * HeadModel instead, and unlike Body this class does not implement Serializable.
     */
    public static class Head{
        private int code;
        private String desc;

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
