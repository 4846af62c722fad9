package com.melsafen.cn.datamodel.stockmanage;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the product kinds of an ordinary order: each kind's name and its products (comma lists of ids and names).
 */
public class OrderOrdinaryKindBean implements Serializable {
    private HeadModel head;
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private String typeName;
        private String productIds;
        private String productNames;

        public String getTypeName() {
            return typeName;
        }

        public String getProductIds() {
            return productIds;
        }

        public String getProductNames() {
            return productNames;
        }
    }
}
