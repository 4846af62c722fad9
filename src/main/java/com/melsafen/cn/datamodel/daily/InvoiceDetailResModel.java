/*
 * Response wrapper whose body splits an invoice's rows into two lists of InvoiceModel.
 */
package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of one invoice's details: the machine rows and the cup (cabinet) rows.
 */
public class InvoiceDetailResModel implements Serializable {
    private HeadModel head;
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * Either list stays null when the reply lacks its field, so a reader must check before
     * iterating.
     */
    public static class Body implements Serializable {
        private List<InvoiceModel> vmInvoices;
        private List<InvoiceModel> cupInvoices;

        public List<InvoiceModel> getVmInvoices() {
            return vmInvoices;
        }

        public List<InvoiceModel> getCupInvoices() {
            return cupInvoices;
        }
    }
}
