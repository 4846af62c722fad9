/*
 * Holds a price response whose body is a list with one entry per product, each pairing a productId
 * with a recommended price and a list of price option strings.
 */
package com.melsafen.cn.datamodel.goodsoptimize;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of /cli/adjust_channel/get_products_prices: the recommended price and the price options (fen) per product.
 */
public class VmChannelPriceRes implements Serializable {
    private HeadModel head;
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private int productId;
        /**
         * recommendPrice is public and has no getter, unlike the other fields.
         */
        public String recommendPrice;
        private List<String> prices;

        public int getProductId() {
            return productId;
        }

        public List<String> getPrices() {
            return prices;
        }
    }
}
