/*
 * Holds a head and a body whose body names one vmCode with its org and operator ids and lists
 * cabinet products and channel rows. Cabinets pair a productId and product name with an amount,
 * while Channels pair a clCode and product name with capacity, volume and lack counts. BodyData,
 * Cabinets and Channels are inner (non-static) classes, so each instance needs an enclosing
 * ParseQrcodeModel, as in model.new Channels().
 */
package com.melsafen.cn.datamodel.transfer;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class ParseQrcodeModel implements Serializable {

    private BodyData body;
    private HeadModel head;

    public BodyData getBody() {
        return this.body;
    }

    public HeadModel getHead() {
        return this.head;
    }

    public void setBody(BodyData body) {
        this.body = body;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }

    public class BodyData implements Serializable {

        /**
         * Both lists are handed out by reference from their getters, so changes a caller makes to
         * a returned list show up in this body.
         */
        private List<Cabinets> cabinets;
        private List<Channels> channels;
        private int hasMore;
        /**
         * Kept as a plain int; nothing here ties its value to whether the cabinets list is empty
         * or filled.
         */
        private int includeCabinet;
        private int operId;
        private int orgId;
        private String orgName;
        private String vmCode;
        /**
         * The boolean field isShow is read through isShow() and written through setShow(),
         * following the usual bean naming for a boolean.
         */
        private boolean isShow;

        public List<Cabinets> getCabinets() {
            return this.cabinets;
        }

        public List<Channels> getChannels() {
            return this.channels;
        }

        public int getIncludeCabinet() {
            return this.includeCabinet;
        }

        public int getOperId() {
            return this.operId;
        }

        public int getOrgId() {
            return this.orgId;
        }

        public String getOrgName() {
            return this.orgName;
        }

        public String getVmCode() {
            return this.vmCode;
        }

        public boolean isShow() {
            return this.isShow;
        }

        public void setIncludeCabinet(int includeCabinet) {
            this.includeCabinet = includeCabinet;
        }

        public void setOrgId(int orgId) {
            this.orgId = orgId;
        }

        public void setShow(boolean isShow) {
            this.isShow = isShow;
        }
    }

    public class Cabinets implements Serializable {

        private int amount;
        private int productId;
        private String productName;

        public int getAmount() {
            return this.amount;
        }

        public int getProductId() {
            return this.productId;
        }

        public String getProductName() {
            return this.productName;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }
    }

    public class Channels implements Serializable {

        /**
         * capacity, volume and lack are independent ints; this class computes none of them from
         * the others, so any relation between them has to already hold in the data it is given.
         */
        private int capacity;
        private String clCode;
        private int lack;
        private String productName;
        private int volume;

        public int getCapacity() {
            return this.capacity;
        }

        public String getClCode() {
            return this.clCode;
        }

        public int getLack() {
            return this.lack;
        }

        public String getProductName() {
            return this.productName;
        }

        public int getVolume() {
            return this.volume;
        }

        public void setCapacity(int capacity) {
            this.capacity = capacity;
        }

        public void setClCode(String clCode) {
            this.clCode = clCode;
        }

        public void setLack(int lack) {
            this.lack = lack;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }
    }
}
