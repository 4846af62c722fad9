/*
 * Carries one channel entry for a commit: its channel code and capacities, the product placed in
 * it, and display and pricing flags, with price kept as a String. clone returns a field-by-field
 * copy. Because every field is a primitive or a String, editing the copy never reaches the
 * original. Part of the state sits in public fields and the rest sits behind getters and setters.
 */
package com.melsafen.cn.datamodel.goodsoptimize;

import java.io.Serializable;

public class VmChannelCommitInfo implements Serializable, Cloneable {

    private int clCapacity;
    private int clCode;
    private int idealCapacity;
    private String imageUrl;
    private String price;
    private int productId;
    private String productName;
    private int theoreticalCapacity;
    private boolean change;
    //是否为新增商品
    private boolean isNew;
    /**
     * Starts true, unlike the other boolean fields here, which start false.
     */
    public boolean showItem = true;
    private String productSpecId;
    public int type;
    private int unsale;
    public String recommendPrice = "";

    /**
     * 是否为福利品
     */
    public boolean isWelfare;

    public int priceType;

    public String priceTypeName;

    public boolean limitVm;

    /**
     * super.clone() cannot raise CloneNotSupportedException here, because the class implements
     * Cloneable. Any Throwable that does come out is passed through sneakyThrow unchanged rather
     * than wrapped.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public int getClCapacity() {
        return clCapacity;
    }

    public void setClCapacity(int clCapacity) {
        this.clCapacity = clCapacity;
    }

    public int getClCode() {
        return clCode;
    }

    public void setClCode(int clCode) {
        this.clCode = clCode;
    }

    public int getIdealCapacity() {
        return idealCapacity;
    }

    public void setIdealCapacity(int idealCapacity) {
        this.idealCapacity = idealCapacity;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getTheoreticalCapacity() {
        return theoreticalCapacity;
    }

    public void setTheoreticalCapacity(int theoreticalCapacity) {
        this.theoreticalCapacity = theoreticalCapacity;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    /**
     * Named getNew and paired with setNew, so the property seen through the accessors is new while
     * the field is isNew.
     */
    public boolean getNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getProductSpecId() {
        return productSpecId;
    }

    public void setProductSpecId(String productSpecId) {
        this.productSpecId = productSpecId;
    }

    public int getUnsale() {
        return unsale;
    }

    public void setUnsale(int unsale) {
        this.unsale = unsale;
    }

    // 原样抛出受检异常，无需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs and the original
        // Throwable is what gets thrown. The RuntimeException return type lets the call site write
        // throw sneakyThrow(th), even though the method never returns.
        throw (T) thrown;
    }
}
