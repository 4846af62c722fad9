/*
 * Plain holder for one product line shared by LineProductDetailBean and MachineProductDetailBean:
 * an id, a name, an image string and two stock counts.
 */
package com.melsafen.cn.datamodel.daily;

public class OrderProductDetailBean {

    private int product_id;
    private String product_name;
    private String product_img;
    /**
     * Both stock counts are Strings here but ints in ProductCommit, so copying a value across
     * means parsing it. Integer.parseInt turns "12" into 12 and throws NumberFormatException on
     * null or non-numeric text.
     */
    private String product_stock_num;
    private String absence_stock_num;

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_img() {
        return product_img;
    }

    public void setProduct_img(String product_img) {
        this.product_img = product_img;
    }

    public String getProduct_stock_num() {
        return product_stock_num;
    }

    public void setProduct_stock_num(String product_stock_num) {
        this.product_stock_num = product_stock_num;
    }

    public String getAbsence_stock_num() {
        return absence_stock_num;
    }

    public void setAbsence_stock_num(String absence_stock_num) {
        this.absence_stock_num = absence_stock_num;
    }
}
