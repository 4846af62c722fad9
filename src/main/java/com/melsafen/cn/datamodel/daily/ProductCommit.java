/*
 * Plain holder for one product's id and two int stock counts, with getters and setters only; all
 * three fields stay 0 until set.
 */
package com.melsafen.cn.datamodel.daily;

public class ProductCommit {

    private int product_id;
    /**
     * An int here, while OrderProductDetailBean keeps the same-named count as a String.
     */
    private int product_stock_num;
    private int absence_stock_num;

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getProduct_stock_num() {
        return product_stock_num;
    }

    public void setProduct_stock_num(int product_stock_num) {
        this.product_stock_num = product_stock_num;
    }

    public int getAbsence_stock_num() {
        return absence_stock_num;
    }

    public void setAbsence_stock_num(int absence_stock_num) {
        this.absence_stock_num = absence_stock_num;
    }
}
