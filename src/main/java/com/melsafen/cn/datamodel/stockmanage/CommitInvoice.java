/*
 * Holds the commit response as a head and a Body whose getter returns the order sn string, or null
 * if it was never set.
 */
package com.melsafen.cn.datamodel.stockmanage;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

/**
 * Response of the return-stock commit: the order sn.
 */
public class CommitInvoice implements Serializable {
    private HeadModel head;
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private String sn;

        public String getSn() {
            return sn;
        }
    }
}
