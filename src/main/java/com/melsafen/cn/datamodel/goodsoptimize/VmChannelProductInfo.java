package com.melsafen.cn.datamodel.goodsoptimize;

import java.io.Serializable;

/**
 * A product as the channel screens show and edit it. The server fields come with getters; the display
 * state the screens keep per product (frame switch, capacities, selection, top-layer totals) are public fields.
 */
public class VmChannelProductInfo implements Serializable {
    public int productId;
    private String productName;
    private String fullName;
    private String imageUrl;
    private int price;
    private String packageSpecId;
    private int idealCapacity;
    private int realCapacity;
    private int isUnsalable;
    private boolean isNew;
    public boolean isWelfare;
    public boolean limitVm;
    public int priceType;
    public String priceTypeName;
    public int type;
    public int mdseTypeId1;
    public int productType;
    /** An empty slot takes one unit of a layer's width and holds nothing. */
    public String size = "1";
    public String capacity = "0";
    public String ynumber = "0";
    public String frameYNumber = "0";
    public String frameSwitchOpenEnable = "0";
    public boolean isOpenFrame;
    public boolean selected;
    public boolean hasProduct;
    public boolean isAddProduct;
    public int topAllCapacity;
    public String topAllCapacityText;
    public int topAllCapacityResult;
    public boolean hiddenTopAllCapacity;
    public boolean topVisiableEliminate;

    public String getProductName() {
        return productName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPackageSpecId() {
        return packageSpecId;
    }

    public int getIdealCapacity() {
        return idealCapacity;
    }

    public void setIdealCapacity(int idealCapacity) {
        this.idealCapacity = idealCapacity;
    }

    public int getRealCapacity() {
        return realCapacity;
    }

    public void setRealCapacity(int realCapacity) {
        this.realCapacity = realCapacity;
    }

    public int getIsUnsalable() {
        return isUnsalable;
    }

    public void setIsUnsalable(int isUnsalable) {
        this.isUnsalable = isUnsalable;
    }

    public int getProductId() {
        return productId;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Empties the slot in place: every field goes back to the value a new instance has, so the
     * slot keeps its place in its layer list.
     */
    public void clearProduct() {
        productId = 0;
        productName = null;
        fullName = null;
        imageUrl = null;
        price = 0;
        packageSpecId = null;
        idealCapacity = 0;
        realCapacity = 0;
        isUnsalable = 0;
        isNew = false;
        isWelfare = false;
        limitVm = false;
        priceType = 0;
        priceTypeName = null;
        type = 0;
        mdseTypeId1 = 0;
        productType = 0;
        size = "1";
        capacity = "0";
        ynumber = "0";
        frameYNumber = "0";
        frameSwitchOpenEnable = "0";
        isOpenFrame = false;
        selected = false;
        hasProduct = false;
        isAddProduct = false;
        topAllCapacity = 0;
        topAllCapacityText = null;
        topAllCapacityResult = 0;
        hiddenTopAllCapacity = false;
        topVisiableEliminate = false;
    }
}
