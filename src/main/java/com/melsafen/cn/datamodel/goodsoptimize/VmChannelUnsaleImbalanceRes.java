/*
 * Holds the unsalable-count and imbalance response as a head plus a list of Body entries, each
 * read-only through its getters.
 */
package com.melsafen.cn.datamodel.goodsoptimize;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the unsalable count and imbalance of a machine.
 */
public class VmChannelUnsaleImbalanceRes implements Serializable {
    private HeadModel head;
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private int unsalableNumbers;
        /**
         * imbalance is a float and imbalanceInfo is a separate string, so the number and its text
         * arrive as two fields.
         */
        private float imbalance;
        private String imbalanceInfo;

        public int getUnsalableNumbers() {
            return unsalableNumbers;
        }

        public float getImbalance() {
            return imbalance;
        }

        public String getImbalanceInfo() {
            return imbalanceInfo;
        }
    }
}
