/*
 * Holds the per-product sale response as a list of Body entries, each a name, an int saleCount and
 * a double singleSaleCount.
 */
package com.melsafen.cn.datamodel.report;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the sale count per product.
 */
public class ProductSaleCountModel implements Serializable {
    private HeadModel head;
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private String productName;
        private int saleCount;
        /**
         * singleSaleCount is a double while saleCount is an int, so only the former can carry
         * fractions.
         */
        private double singleSaleCount;

        public String getProductName() {
            return productName;
        }

        public int getSaleCount() {
            return saleCount;
        }

        public double getSingleSaleCount() {
            return singleSaleCount;
        }
    }
}
