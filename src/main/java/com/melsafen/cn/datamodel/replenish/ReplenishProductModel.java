/*
 * Holds the barcode lookup response as a head, a Body and its list of Product entries, each giving
 * an id, a full name and a pic string.
 */
package com.melsafen.cn.datamodel.replenish;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the product lookup by barcode.
 */
public class ReplenishProductModel implements Serializable {
    private HeadModel head;
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        /**
         * The list type allows several products per lookup; getProducts returns null if the list
         * was never set.
         */
        private List<Product> products;

        public List<Product> getProducts() {
            return products;
        }
    }

    public static class Product implements Serializable {
        private int productId;
        private String fullName;
        private String pic;

        public int getProductId() {
            return productId;
        }

        public String getFullName() {
            return fullName;
        }

        public String getPic() {
            return pic;
        }
    }
}
