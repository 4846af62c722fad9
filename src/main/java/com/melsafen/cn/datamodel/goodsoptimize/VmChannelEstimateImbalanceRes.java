/*
 * Holds a head and a body that report an imbalance figure for one innerCode, with a text
 * explanation and three product lists. The lists are named for adding capacity, reducing capacity
 * and removal. Each Product row keeps a current capacity, an add amount and a reduceImbalance
 * value. Everything is stored as received; nothing here recomputes the imbalance or the count from
 * the rows.
 */
package com.melsafen.cn.datamodel.goodsoptimize;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class VmChannelEstimateImbalanceRes implements Serializable {
    private HeadModel head;
    private Body body;

    public HeadModel getHead() {
        return head;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * Non-static inner class. The three lists are null until set, while toAdjustProductNo starts
     * at 0, so a caller reading the count before any value arrives sees 0 rather than failing.
     */
    public class Body implements Serializable {
        private String innerCode;
        private double imbalance;
        private String imbalanceInfo;
        private List<Product> toAddCapacityProducts;
        private List<Product> toReduceCapacityProducts;
        private List<Product> toRemoveProducts;
        /**
         * Kept separately from the lists, and nothing ties it to their sizes. A body with two add
         * rows and one remove row can still carry any number here.
         */
        private int toAdjustProductNo = 0;

        public double getImbalance() {
            return imbalance;
        }

        public String getImbalanceInfo() {
            return imbalanceInfo;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public List<Product> getToAddCapacityProducts() {
            return toAddCapacityProducts;
        }

        public int getToAdjustProductNo() {
            return toAdjustProductNo;
        }

        public List<Product> getToReduceCapacityProducts() {
            return toReduceCapacityProducts;
        }

        public List<Product> getToRemoveProducts() {
            return toRemoveProducts;
        }

        public void setImbalance(double imbalance) {
            this.imbalance = imbalance;
        }

        public void setImbalanceInfo(String imbalanceInfo) {
            this.imbalanceInfo = imbalanceInfo;
        }

        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }

        public void setToAddCapacityProducts(List<Product> toAddCapacityProducts) {
            this.toAddCapacityProducts = toAddCapacityProducts;
        }

        public void setToAdjustProductNo(int toAdjustProductNo) {
            this.toAdjustProductNo = toAdjustProductNo;
        }

        public void setToReduceCapacityProducts(List<Product> toReduceCapacityProducts) {
            this.toReduceCapacityProducts = toReduceCapacityProducts;
        }

        public void setToRemoveProducts(List<Product> toRemoveProducts) {
            this.toRemoveProducts = toRemoveProducts;
        }
    }
    /**
     * Row type shared by all three lists. add is an int and reduceImbalance is a double; both are
     * taken as set, with no check on sign or range.
     */
    public class Product implements Serializable {
        private int add;
        private int currentCapacity;
        private int productId;
        private String productName;
        private double reduceImbalance;

        public int getAdd() {
            return add;
        }

        public int getCurrentCapacity() {
            return currentCapacity;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public double getReduceImbalance() {
            return reduceImbalance;
        }

        public void setAdd(int add) {
            this.add = add;
        }

        public void setCurrentCapacity(int currentCapacity) {
            this.currentCapacity = currentCapacity;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setReduceImbalance(double reduceImbalance) {
            this.reduceImbalance = reduceImbalance;
        }
    }
}
