/*
 * Holds the confirm response, with desc sitting directly beside head rather than inside a body
 * object.
 */
package com.melsafen.cn.datamodel.stockmanage;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

/**
 * Response of /cli/good_flow/confirm_invoice: the result text.
 */
public class ConfirmInvoiceModel implements Serializable {
    private HeadModel head;
    private String desc;

    public String getDesc() {
        return desc;
    }
}
