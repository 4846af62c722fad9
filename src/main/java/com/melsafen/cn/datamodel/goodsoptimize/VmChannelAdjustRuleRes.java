/*
 * Response wrapper listing per-product rules: ideal capacity, real capacity and an unsalable flag.
 */
package com.melsafen.cn.datamodel.goodsoptimize;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the channel adjust rules: the ideal and real capacity of each product and whether it is unsalable.
 */
public class VmChannelAdjustRuleRes implements Serializable {
    private HeadModel head;
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    /**
     * An inner class rather than a static nested one, so each instance is tied to an outer
     * instance. Unlike the other response bodies in this document, it has a setter for every
     * field.
     */
    public class Body implements Serializable {
        private int productId;
        private int idealCapacity;
        private int realCapacity;
        /**
         * The unsalable flag is an int rather than a boolean, and it reads as 0 when the reply
         * omits it.
         */
        private int isUnsalable;

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getIdealCapacity() {
            return idealCapacity;
        }

        public void setIdealCapacity(int idealCapacity) {
            this.idealCapacity = idealCapacity;
        }

        public int getRealCapacity() {
            return realCapacity;
        }

        public void setRealCapacity(int realCapacity) {
            this.realCapacity = realCapacity;
        }

        public int getIsUnsalable() {
            return isUnsalable;
        }

        public void setIsUnsalable(int isUnsalable) {
            this.isUnsalable = isUnsalable;
        }
    }
}
