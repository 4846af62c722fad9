/*
 * Holds the main report response as one Body that groups three Sale periods, an Operation block, a
 * Receivables block, a list of Day trend points and two channel adjust figures. Each nested type
 * is a read-only holder with getters, except Day, which also has setters so trend points can be
 * built or changed in place. Every nested type implements Serializable so the whole Body graph can
 * pass through Java serialization with its parent.
 */
package com.melsafen.cn.datamodel.report;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the main report: sales of today, yesterday and this month, the operation figures, receivables, the sale
 * trend and the channel adjust summary.
 */
public class ReportModel implements Serializable {
    private HeadModel head;
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        /**
         * today, yesterday and month share the Sale type, so all three periods carry the same four
         * figures.
         */
        private Sale today;
        private Sale yesterday;
        private Sale month;
        private Operation oper;
        private Receivables receivables;
        private List<Day> trend;
        /**
         * adjustChannel is an int and adjustImprove a double; both read 0 on an instance whose
         * fields were never set.
         */
        private int adjustChannel;
        private double adjustImprove;

        public Sale getToday() {
            return today;
        }

        public Sale getYesterday() {
            return yesterday;
        }

        public Sale getMonth() {
            return month;
        }

        public Operation getOper() {
            return oper;
        }

        public Receivables getReceivables() {
            return receivables;
        }

        public List<Day> getTrend() {
            return trend;
        }

        public int getAdjustChannel() {
            return adjustChannel;
        }

        public double getAdjustImprove() {
            return adjustImprove;
        }
    }

    /**
     * Cash and online sale amount and count.
     */
    public static class Sale implements Serializable {
        /**
         * Amounts are floats and counts are ints, with one pair for cash and one for the ol
         * fields.
         */
        private float cashMoney;
        private float olMoney;
        private int cashCount;
        private int olCount;

        public float getCashMoney() {
            return cashMoney;
        }

        public float getOlMoney() {
            return olMoney;
        }

        public int getCashCount() {
            return cashCount;
        }

        public int getOlCount() {
            return olCount;
        }
    }

    /**
     * Operation figures of the staff member.
     */
    public static class Operation implements Serializable {
        /**
         * score and reportRate are strings, so any formatting they carry comes with them; the
         * other figures are numeric.
         */
        private String score;
        private int undoVms;
        private int stockLoss;
        private int doneVms;
        private float avgIncome;
        private String reportRate;
        private int replNum;
        private int reportNum;

        public String getScore() {
            return score;
        }

        public int getUndoVms() {
            return undoVms;
        }

        public int getStockLoss() {
            return stockLoss;
        }

        public int getDoneVms() {
            return doneVms;
        }

        public float getAvgIncome() {
            return avgIncome;
        }

        public String getReportRate() {
            return reportRate;
        }

        public int getReplNum() {
            return replNum;
        }

        public int getReportNum() {
            return reportNum;
        }
    }

    /**
     * Cash waiting to be collected and the number of machines holding it.
     */
    public static class Receivables implements Serializable {
        /**
         * cashMoney here is a single float total, separate from the per-period Sale amounts.
         */
        private float cashMoney;
        private int vmCount;

        public float getCashMoney() {
            return cashMoney;
        }

        public int getVmCount() {
            return vmCount;
        }
    }

    /**
     * One point of a trend chart: day label, amount and count.
     */
    public static class Day implements Serializable {
        /**
         * Day has the same three fields as ReportTrendModel.Body, but only Day has setters, so its
         * points can be written in place.
         */
        private String day;
        private float money;
        private int count;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public float getMoney() {
            return money;
        }

        public void setMoney(float money) {
            this.money = money;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
