/*
 * Holds one product line that the caller fills through setters. It has no getters, so nothing in
 * this class reads its values back, and every field keeps its default (0 or null) until its setter
 * is called.
 */
package com.melsafen.cn.datamodel.stockmanage;

import java.io.Serializable;

/**
 * One product line of a stock return as sent to the server (key "product").
 */
public class PMProductModelSon implements Serializable {
    private int productId;
    private String productName;
    private String productIcon;
    private String productCategory;
    /**
     * unit, num and carton are separate ints; no product or total of them is computed here.
     */
    private int unit;
    private int num;
    private int carton;

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setCarton(int carton) {
        this.carton = carton;
    }
}
