package com.melsafen.cn.datamodel.daily;

import java.io.Serializable;

/**
 * One product row of a next-day invoice, sent as JSON; realNum is edited in place.
 */
public class InvoiceData implements Serializable {
    private int productId;
    private String productName;
    private int advice;
    public int realNum;
    private int spec;

    public InvoiceData(int productId, String productName, int advice, int realNum, int spec) {
        this.productId = productId;
        this.productName = productName;
        this.advice = advice;
        this.realNum = realNum;
        this.spec = spec;
    }
}
