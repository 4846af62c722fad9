/*
 * Carries a sale log report as a HeadModel header plus a list of Body rows. Each row describes one
 * sold product with its codes, node and product ids, name, price and vend type. All members are
 * plain storage with no checks, and getters return what the setters stored.
 */
package com.melsafen.cn.datamodel.report;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class ReportSaleLogsModel implements Serializable {
    private List<Body> body;
    private HeadModel head;

    public List<Body> getBody() {
        return body;
    }

    public HeadModel getHead() {
        return head;
    }

    public void setBody(List<Body> body) {
        this.body = body;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }

    /**
     * As in the other report models, Body is a non-static inner class, so a new row must be
     * created through an instance of the outer model.
     */
    public class Body implements Serializable {
        private String innerCode;
        private int nodeId;
        private int productId;
        private String productName;
        /**
         * retailPrice is public with no getter or setter, so it is read and written directly, and
         * as a String it holds the price as text rather than as a number.
         */
        public String retailPrice;
        private String cts;
        private String ts;
        /**
         * vendType is kept as a String, not as an int code.
         */
        private String vendType;

        public String getCts() {
            return cts;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public int getNodeId() {
            return nodeId;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getTs() {
            return ts;
        }

        public String getVendType() {
            return vendType;
        }

        public void setCts(String cts) {
            this.cts = cts;
        }

        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }

        public void setNodeId(int nodeId) {
            this.nodeId = nodeId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public void setVendType(String vendType) {
            this.vendType = vendType;
        }
    }
}
