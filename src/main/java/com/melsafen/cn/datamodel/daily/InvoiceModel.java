/*
 * Read-only product row with a name, a real quantity and a spec. There are no setters, so it is
 * filled by deserialization.
 */
package com.melsafen.cn.datamodel.daily;

import java.io.Serializable;

/**
 * One product row of a sent invoice.
 */
public class InvoiceModel implements Serializable {
    private String productName;
    private int realNum;
    private int spec;

    public String getProductName() {
        return productName;
    }

    public int getRealNum() {
        return realNum;
    }

    public int getSpec() {
        return spec;
    }
}
