/*
 * A HeadModel header with a list of product types, each a numeric code and its name.
 */
package com.melsafen.cn.core.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * 补货任务：入料 出料 机内货道内商品 格机商品 商品类型
 */

public class ProductTypeBean implements Serializable{
    public HeadModel head;
    public List<BodyBean> body;

    public static class BodyBean implements Serializable{
        /**
         * Numeric code; productTypeName holds its display text.
         */
        public int productType;
        public String productTypeName;
    }
}
