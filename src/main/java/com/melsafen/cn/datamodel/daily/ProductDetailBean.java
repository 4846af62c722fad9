/*
 * Maps a response of the BaseHeadBean header plus one ProductDetailList for a machine. The list is
 * identified by inner_code and node_name, has a last_time string, and holds a list of ProductBean
 * items. ProductBean keeps per-product counts as ints, including capacity, stock and a suggested
 * restock amount, along with a name and an image string. All nested classes are static and have
 * only getters and setters, so the whole structure is filled by whatever sets or parses it.
 */
package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.bind.BaseHeadBean;

import java.util.List;

/**
 * 每日上货---机器单品产品详情
 */
public class ProductDetailBean extends BaseHeadBean {

    private ProductDetailList body;

    public ProductDetailList getBody() {
        return body;
    }

    public void setBody(ProductDetailList body) {
        this.body = body;
    }

    /**
     * Static nested, so it can be created without an enclosing ProductDetailBean instance.
     */
    public static class ProductDetailList {
        private String inner_code;
        private String node_name;
        private String last_time;
        private List<ProductBean> product;

        public String getInner_code() {
            return inner_code;
        }

        public void setInner_code(String inner_code) {
            this.inner_code = inner_code;
        }

        public String getNode_name() {
            return node_name;
        }

        public void setNode_name(String node_name) {
            this.node_name = node_name;
        }

        public String getLast_time() {
            return last_time;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        public void setProduct(List<ProductBean> product) {
            this.product = product;
        }

        /**
         * Uses p_name for the name where OrderProductDetailBean uses product_name, and camel-case
         * stockNumber beside snake_case fields, so the two product classes cannot be copied field
         * by field by matching names.
         */
        public static class ProductBean {

            private int product_id;
            private int num;//机器当前容量
            /**
             * remain sits beside num and stockNumber, but nothing in this class derives it from
             * them; each of the four counts is set on its own.
             */
            private int remain;
            private int stockNumber;//库存数量
            private String p_name;
            private String product_img;
            private int am_suggest_stock_num;//建议补货量

            public int getAm_suggest_stock_num() {
                return am_suggest_stock_num;
            }

            public int getRemain() {
                return remain;
            }

            public int getStockNumber() {
                return stockNumber;
            }

            public void setRemain(int remain) {
                this.remain = remain;
            }

            public void setStockNumber(int stockNumber) {
                this.stockNumber = stockNumber;
            }

            public void setAm_suggest_stock_num(int am_suggest_stock_num) {

                this.am_suggest_stock_num = am_suggest_stock_num;
            }

            public int getProduct_id() {
                return product_id;
            }

            public void setProduct_id(int product_id) {
                this.product_id = product_id;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getP_name() {
                return p_name;
            }

            public void setP_name(String p_name) {
                this.p_name = p_name;
            }

            public String getProduct_img() {
                return product_img;
            }

            public void setProduct_img(String product_img) {
                this.product_img = product_img;
            }
        }
    }
}
