/*
 * Holds a head and a body for a channel adjustment record. The body carries a channel list, a last
 * sync time kept as a plain String, and a list of product changes. Channels rows link a channel
 * code and capacity to a product id. Products rows order by change status through compareTo, so
 * sorting the list groups entries by that status; nothing here cross-checks ids between the two
 * lists.
 */
package com.melsafen.cn.datamodel.goodsoptimize;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class ChannelAdjustRecordDetailModel implements Serializable {

    private HeadModel head;
    private BodyData body;

    public BodyData getBody() {
        return body;
    }

    public HeadModel getHead() {
        return head;
    }

    public void setBody(BodyData body) {
        this.body = body;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }

    /**
     * Non-static inner class, as are Channels and Products, so each instance needs an enclosing
     * model to be created and keeps a reference to it.
     */
    public class BodyData implements Serializable{
        private List<Channels> channels;
        private String lastSyncTime;
        private List<Products> vmProductChanges;

        public List<Channels> getChannels() {
            return channels;
        }

        public String getLastSyncTime() {
            return lastSyncTime;
        }

        /**
         * This getter and setProducts expose the vmProductChanges field under the name products.
         * Code that reads the field directly sees a different name from code that uses these
         * accessors.
         */
        public List<Products> getProducts() {
            return vmProductChanges;
        }

        public void setChannels(List<Channels> channels) {
            this.channels = channels;
        }

        public void setLastSyncTime(String lastSyncTime) {
            this.lastSyncTime = lastSyncTime;
        }

        public void setProducts(List<Products> products) {
            this.vmProductChanges = products;
        }
    }
    public class Channels implements Serializable{
        private int clCapacity;
        private int clCode;
        private int productId;

        public int getClCapacity() {
            return clCapacity;
        }

        public int getClCode() {
            return clCode;
        }

        public int getProductId() {
            return productId;
        }

        public void setClCapacity(int clCapacity) {
            this.clCapacity = clCapacity;
        }

        public void setClCode(int clCode) {
            this.clCode = clCode;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }
    }
    public class Products implements Serializable,Comparable<Products>{
        private int changeStatus;
        private String imageUrl;
        private double price;
        private int productId;
        private String productName;

        public int getChangeStatus() {
            return changeStatus;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public double getPrice() {
            return price;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setChangeStatus(int changeStatus) {
            this.changeStatus = changeStatus;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        @Override
        public int compareTo(Products o) {
            // Orders ascending by changeStatus: a status of 1 against 3 gives -2, so 1 sorts
            // first. Rows with equal status compare as 0 whatever their other fields are, and a
            // stable sort such as Collections.sort keeps them in their incoming order.
            return this.changeStatus - o.changeStatus;
        }
    }
}
