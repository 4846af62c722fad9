/*
 * Response wrapper whose body has one entry per machine inner code. Each entry holds an
 * improvement value, counts of unsalable products and lacking channels, the list of unsalable
 * product ids, and an ExceptionType object of flags and messages. Every class here has getters
 * only, so all values come from deserialization.
 */
package com.melsafen.cn.datamodel.goodsoptimize;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response of the channel adjust counts per machine.
 */
public class ChannelCountModel implements Serializable {
    private HeadModel head;
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private String innerCode;
        /**
         * Kept as a double. Nothing here rounds or formats it.
         */
        private double improvement;
        /**
         * Count sent by the server. Nothing here checks it against the size of unsalableProducts.
         */
        private int unsalableCount;
        private int lackChannelCount;
        /**
         * Declared as ArrayList, not List, so the getter hands out the concrete type. It stays
         * null when the reply lacks the field.
         */
        private ArrayList<Integer> unsalableProducts;
        /**
         * Despite the plural name, this is a single ExceptionType object holding every flag.
         */
        private ExceptionType exceptionTypes;

        public String getInnerCode() {
            return innerCode;
        }

        public double getImprovement() {
            return improvement;
        }

        public int getUnsalableCount() {
            return unsalableCount;
        }

        public int getLackChannelCount() {
            return lackChannelCount;
        }

        public ArrayList<Integer> getUnsalableProducts() {
            return unsalableProducts;
        }

        public ExceptionType getExceptionTypes() {
            return exceptionTypes;
        }
    }

    /**
     * The exception flags of a machine (1 = set) with their messages; passed as the "exceptionTypes" extra.
     */
    public static class ExceptionType implements Serializable {
        /**
         * Each int flag is paired with the message string that follows it. A flag missing from the
         * reply reads as 0.
         */
        private int isSaleException;
        private String isSaleExceptionMsg;
        private int isOffLineIn3Day;
        private String isOffLineIn3DayMsg;
        private int isChannelConfigIngIn3Day;
        private String isChannelConfigIngIn3DayMsg;

        public int getIsSaleException() {
            return isSaleException;
        }

        public String getIsSaleExceptionMsg() {
            return isSaleExceptionMsg;
        }

        public int getIsOffLineIn3Day() {
            return isOffLineIn3Day;
        }

        public String getIsOffLineIn3DayMsg() {
            return isOffLineIn3DayMsg;
        }

        public int getIsChannelConfigIngIn3Day() {
            return isChannelConfigIngIn3Day;
        }

        public String getIsChannelConfigIngIn3DayMsg() {
            return isChannelConfigIngIn3DayMsg;
        }
    }
}
