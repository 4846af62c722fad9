/*
 * Describes one product line in a stock document. It mixes public fields, which callers read and
 * write directly, with private fields behind getters and setters. The fields cover packaging
 * counts, naming and pricing text, printing counters, selection and edit flags, and category and
 * company data. Several fields start with explicit defaults, so a fresh object reads 0, "0" or
 * false for them rather than null. No method computes a value; each accessor only stores or
 * returns its field.
 */
package com.melsafen.cn.datamodel.stockmanage;

import java.io.Serializable;

public class PMProductModel implements Serializable {
    private int boxCount;
    private int boxNum;
    /**
     * The fields from capacity through type are public with no accessors, so callers use them
     * directly.
     */
    public String capacity;
    public String fullName;
    public String gollonName;
    public String imageUrl;
    public String packageSpecName;
    /**
     * price is text while priceOriginal is an int, and nothing here converts between them or
     * compares them.
     */
    public String price;
    public int priceOriginal;
    public int printerCount;
    public int type;


    /**
     * channelNumber and printerCountOriginal start at 0 explicitly, which matches the int default.
     */
    public int channelNumber = 0;
    public int printerCountOriginal = 0;
    /**
     * productId is a String defaulting to "0", so getProductId returns "0" instead of null until
     * setProductId runs.
     */
    private String productId = "0";
    public boolean isPrintComplete = false;//false表示未打印 true表示打印完毕

    private int num;
    private int adviceCount;
    private int productEditCount;
    private boolean isEdited;
    private String productIcon;
    private String productName;
    private String productCategory;
    private String productBigCategory;
    private int companyType;
    private int carton;
    private String companyName;
    private int unit;
    private boolean isSelect = false;


    /**
     * priceOfActivity is public, held as text, and defaults to "0".
     */
    public String priceOfActivity = "0";

    public int getAdviceCount() {
        return adviceCount;
    }

    public int getBoxCount() {
        return boxCount;
    }

    public int getBoxNum() {
        return boxNum;
    }

    public int getCarton() {
        return carton;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getCompanyType() {
        return companyType;
    }

    public int getNum() {
        return num;
    }

    public String getProductBigCategory() {
        return productBigCategory;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public int getProductEditCount() {
        return productEditCount;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getUnit() {
        return unit;
    }

    /**
     * The getter uses the field's own name, isEdited. setEdited can assign without this because
     * its parameter is named edited, so the parameter does not shadow the field.
     */
    public boolean isEdited() {
        return isEdited;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAdviceCount(int adviceCount) {
        this.adviceCount = adviceCount;
    }

    public void setBoxCount(int boxCount) {
        this.boxCount = boxCount;
    }

    public void setBoxNum(int boxNum) {
        this.boxNum = boxNum;
    }

    public void setCarton(int carton) {
        this.carton = carton;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setProductBigCategory(String productBigCategory) {
        this.productBigCategory = productBigCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setProductEditCount(int productEditCount) {
        this.productEditCount = productEditCount;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * This follows the same pattern as setEdited: the parameter select differs from the field
     * isSelect, which starts false.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }
}
