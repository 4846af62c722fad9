/*
 * Holds the receivables response as a list of Body entries, one per machine, each with its
 * innerCode, nodeName, cash amount and reference value.
 */
package com.melsafen.cn.datamodel.report;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the receivables per machine.
 */
public class ReceivablesDetailModel implements Serializable {
    private HeadModel head;
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private String innerCode;
        private String nodeName;
        /**
         * cashMoney is a float and referenceValue an int; no comparison between them is made here.
         */
        private float cashMoney;
        private int referenceValue;

        public String getInnerCode() {
            return innerCode;
        }

        public String getNodeName() {
            return nodeName;
        }

        public float getCashMoney() {
            return cashMoney;
        }

        public int getReferenceValue() {
            return referenceValue;
        }
    }
}
