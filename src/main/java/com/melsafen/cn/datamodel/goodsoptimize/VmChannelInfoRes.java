/*
 * Holds a machine's channel list response as a head plus one Body, and Body keeps the channel
 * list, the product list and sync state side by side. Channel and VmChannelProductInfo both carry
 * a productId, and that id is what ties a channel to an entry in the product list.
 */
package com.melsafen.cn.datamodel.goodsoptimize;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response of the channel list of a machine: its channels and the products in them.
 */
public class VmChannelInfoRes implements Serializable {
    /**
     * No getter exists for head in this class, so only body can be read from it.
     */
    private HeadModel head;
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        /**
         * The getters return these lists themselves, not copies, so edits made through them change
         * this response.
         */
        private ArrayList<Channel> channels;
        private ArrayList<VmChannelProductInfo> products;
        private String lastSyncTime;
        /**
         * isWelfare and limitVm are public and are read or written directly, unlike the private
         * fields above.
         */
        public boolean isWelfare;
        public boolean limitVm;

        public ArrayList<Channel> getChannels() {
            return channels;
        }

        public ArrayList<VmChannelProductInfo> getProducts() {
            return products;
        }

        public String getLastSyncTime() {
            return lastSyncTime;
        }
    }

    /**
     * One channel: code, capacities and the product in it. Passed between screens as "originChannels".
     */
    public static class Channel implements Serializable {
        /**
         * clCode, clCapacity and productId have setters and can change after loading; ccCapacity
         * and theoreticalCapacity are read-only here.
         */
        private int clCode;
        private int clCapacity;
        private int ccCapacity;
        private int theoreticalCapacity;
        private int productId;
        public int vmClayers;
        public int layerUnitNum;
        public int priceType;
        public String priceTypeName;
        public boolean limitVm;

        public int getClCode() {
            return clCode;
        }

        public void setClCode(int clCode) {
            this.clCode = clCode;
        }

        public int getClCapacity() {
            return clCapacity;
        }

        public void setClCapacity(int clCapacity) {
            this.clCapacity = clCapacity;
        }

        public int getCcCapacity() {
            return ccCapacity;
        }

        public int getTheoreticalCapacity() {
            return theoreticalCapacity;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }
    }
}
