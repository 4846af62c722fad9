/*
 * One product entry reused by the product list and task beans, with ids, name, type, image, sales
 * figures and flags.
 */
package com.melsafen.cn.core.bean;

import java.io.Serializable;

/**
 * 格机产品
 */

public class ProductsBody implements Serializable{
    public int categoryId;
    public int productId;
    public String productName;
    public String productType;
    public String productImage;
    /**
     * avgSalesAmount and commodityCategory start as empty strings and my_Type as 1. Unset, they
     * therefore differ from Java's null and 0 defaults.
     */
    public String avgSalesAmount = "";
    public String changeSalesAmount;
    public String columnWidth;
    public boolean missingCategory;
    public String  commodityCategory = "" ;
    public int my_Type = 1 ;
    public boolean isHaveProduct = false; //是否有产品信息
}
