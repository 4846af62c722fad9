/*
 * Models a stock response made of innerCode, updateTime and nodeName, plus a list of ProductStock
 * rows. Each row extends TitledItem, so it also carries the title and item type passed to its
 * constructor.
 */
package com.melsafen.cn.daily.bean;

import com.melsafen.cn.datamodel.HeadModel;

import app.adapter.TitledItem;

import java.io.Serializable;
import java.util.List;

public class StockBean implements Serializable {


    private HeadModel head;
    public Body body;

    public HeadModel getHeadModel() {
        return head;
    }

    public void setHeadModel(HeadModel head) {
        this.head = head;
    }

    public static class Body implements Serializable {

        public String innerCode;
        public String updateTime;
        public String nodeName;
        public List<ProductStock> productStock;
    }


    public static class ProductStock extends TitledItem implements Serializable {
        public String productId;
        public String stockChi;
        public String stock;
        public String loss;
        public String productName;
        public String imageUrl;
        /**
         * Quantities and ids are kept as text; recommendQty starts empty, and visibleRecommendQty
         * starts false.
         */
        public String recommendQty="";
        public int recommendChannelNum;

        /**
         * There is no no-argument constructor, so every row is built with a title and an item type
         * that are handed to TitledItem.
         */
        public ProductStock(String itemTitle, int itemType) {
            super(itemTitle, itemType);
        }

        public boolean visibleRecommendQty;
    }
}
