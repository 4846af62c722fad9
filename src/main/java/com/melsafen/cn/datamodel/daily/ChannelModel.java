/*
 * Describes one channel: its product, its ideal and real capacities, a restock amount, a lack
 * count, a subtotal and a percentage, and its position given by row and count in row. Beside these
 * data fields it keeps checked, selected, new and main-channel flags and a link to a main channel
 * id. Every value changes only through setters. None of them checks a range or relates one field
 * to another, so values such as lack, add and percent stay consistent only if callers set them
 * together.
 */
package com.melsafen.cn.datamodel.daily;

import java.io.Serializable;

public class ChannelModel implements Serializable{
    /**
     * 链接
     */
    private String imageUrl;
    /**
     * 理想库存
     */
    private int idealCapacity;
    /**
     * 补货数量
     */
    private int add;
    /**
     * 补货小计
     */
    private double price;
    /**
     * 通道行
     */
    private int row;
    /**
     * 通道列
     */
    private int countInRow;
    /**
     * 商品ID
     */
    private int productId;
    /**
     * 通道主键
     */
    private int id;
    /**
     * 通道号
     */
    private Integer channelCode;
    /**
     * 通道真实容量
     */
    private int realCapacity;
    /**
     * 补货完成百分比
     */
    private float percent;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 全称
     */
    private String fullName;
    /**
     * 缺货数量
     */
    private int lack;
    /**
     * 是否封锁
     */
    private int isUnsalable;
    /**
     * 规格ID
     */
    private String packageSpecId;

    /**
     * Starts at -1 rather than 0, so a channel that was never linked to a main channel reads as
     * -1. That marks an unset link as long as real ids are not negative.
     */
    private int channelMainId = -1;
    /**
     * checked and selected are two separate flags with separate accessors, and setting one never
     * changes the other.
     */
    private boolean checked;
    private boolean selected;

    /**
     * Read by isNew() and written by setNew(), following the JavaBean naming for a boolean
     * property called new.
     */
    private boolean isNew;

    //是否是主通道
    private boolean mainChannel = false;

    /**
     * The only constructor requires the channel id, so the class has no no-argument constructor.
     * Every other field keeps its default until a setter runs: 0, null or false, or -1 for
     * channelMainId.
     */
    public ChannelModel(int id)
    {
        this.id = id;
    }

    public int getAdd()
    {
        return add;
    }

    /**
     * Returns an Integer rather than an int, so the value is null until setChannelCode is called.
     * Unboxing it into an int before then throws NullPointerException.
     */
    public Integer getChannelCode()
    {
        return channelCode;
    }

    public int getChannelMainId()
    {
        return channelMainId;
    }

    public int getCountInRow()
    {
        return countInRow;
    }

    public String getFullName()
    {
        return fullName;
    }

    public int getId()
    {
        return id;
    }

    public int getIdealCapacity()
    {
        return idealCapacity;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public int getIsUnsalable()
    {
        return isUnsalable;
    }

    public int getLack()
    {
        return lack;
    }

    public String getPackageSpecId()
    {
        return packageSpecId;
    }

    public float getPercent()
    {
        return percent;
    }

    /**
     * The subtotal is a double while percent is a float, and neither setter rounds or scales what
     * it receives.
     */
    public double getPrice()
    {
        return price;
    }

    public int getProductId()
    {
        return productId;
    }

    public String getProductName()
    {
        return productName;
    }

    public int getRealCapacity()
    {
        return realCapacity;
    }

    public int getRow()
    {
        return row;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public boolean isMainChannel()
    {
        return mainChannel;
    }

    public boolean isNew()
    {
        return isNew;
    }
    public boolean isSelected()
    {
        return selected;
    }

    public void setAdd(int add)
    {
        this.add = add;
    }

    public void setChannelCode(Integer channelCode)
    {
        this.channelCode = channelCode;
    }

    public void setChannelMainId(int channelMainId)
    {
        this.channelMainId = channelMainId;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    public void setCountInRow(int countInRow)
    {
        this.countInRow = countInRow;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    /**
     * Overwrites the id passed to the constructor; nothing in this class checks that ids stay
     * unique.
     */
    public void setId(int id)
    {
        this.id = id;
    }

    public void setIdealCapacity(int idealCapacity)
    {
        this.idealCapacity = idealCapacity;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setIsUnsalable(int isUnsalable)
    {
        this.isUnsalable = isUnsalable;
    }

    public void setLack(int lack)
    {
        this.lack = lack;
    }

    public void setMainChannel(boolean mainChannel)
    {
        this.mainChannel = mainChannel;
    }

    public void setNew(boolean isNew)
    {
        this.isNew = isNew;
    }

    public void setPackageSpecId(String packageSpecId)
    {
        this.packageSpecId = packageSpecId;
    }

    public void setPercent(float percent)
    {
        this.percent = percent;
    }

    public void setPrice(double price)
    {
        this.price = price;
    }

    public void setProductId(int productId)
    {
        this.productId = productId;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public void setRealCapacity(int realCapacity)
    {
        this.realCapacity = realCapacity;
    }

    public void setRow(int row)
    {
        this.row = row;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
