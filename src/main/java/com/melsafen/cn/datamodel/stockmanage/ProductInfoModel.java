/*
 * Holds a product list response as a head and a body list of PMProductModel entries.
 */
package com.melsafen.cn.datamodel.stockmanage;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of a product list.
 */
public class ProductInfoModel implements Serializable {
    private HeadModel head;
    private List<PMProductModel> body;

    public List<PMProductModel> getBody() {
        return body;
    }
}
