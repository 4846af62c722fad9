/*
 * Pairs a HeadModel header with a list of ProductsBody entries.
 */
package com.melsafen.cn.core.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * 格机产品
 */

public class DownProductsBean implements Serializable{
    public HeadModel head;
    public List<ProductsBody> body;
}
