/*
 * Response wrapper listing productId and spec pairs. Nothing here indexes them, so finding a
 * product's spec means scanning the list.
 */
package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the product spec list: the packing spec of each product.
 */
public class ProductSpecListModel implements Serializable {
    private HeadModel head;
    private List<BodyModel> body;

    public List<BodyModel> getBody() {
        return body;
    }

    /**
     * A productId missing from the reply reads as 0, as does a missing spec.
     */
    public static class BodyModel implements Serializable {
        private int productId;
        private int spec;

        public int getProductId() {
            return productId;
        }

        public int getSpec() {
            return spec;
        }
    }
}
