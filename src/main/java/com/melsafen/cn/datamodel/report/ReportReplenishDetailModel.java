/*
 * Holds a replenishment detail report made of a HeadModel header and a list of Body rows. Each row
 * is one record of ids, text fields, an employee id, a stock log id and a float lackRatio. Callers
 * fill and read it only through paired getters and setters. No method checks or derives a value,
 * so each getter returns exactly what the last setter stored, or null or zero if none ran.
 */
package com.melsafen.cn.datamodel.report;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * 补货记录明细model
 */
public class ReportReplenishDetailModel implements Serializable {
    /**
     * setBody stores the list reference it is given, so later changes to that list show through
     * getBody.
     */
    private List<Body> body;
    private HeadModel head;

    public List<Body> getBody() {
        return body;
    }

    public HeadModel getHead() {
        return head;
    }

    public void setBody(List<Body> body) {
        this.body = body;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }

    /**
     * Body is an inner, non-static class, so code creating a row needs an existing
     * ReportReplenishDetailModel, as in outer.new Body(), and each row carries a hidden reference
     * to that outer object.
     */
    public class Body implements Serializable {
        /**
         * id and created are long while empId and stockLogId are int, so values above 2147483647
         * fit only in the first two.
         */
        private long id;
        private long created;
        private String cts;
        private String ts;
        private String pcts;
        private int empId;
        private int stockLogId;
        private String innerCode;
        private String sn;
        /**
         * lackRatio is stored as given; no range is enforced here.
         */
        private float lackRatio;

        public long getCreated() {
            return created;
        }

        public String getCts() {
            return cts;
        }

        public int getEmpId() {
            return empId;
        }

        public long getId() {
            return id;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public float getLackRatio() {
            return lackRatio;
        }

        public String getPcts() {
            return pcts;
        }

        public String getSn() {
            return sn;
        }

        public int getStockLogId() {
            return stockLogId;
        }

        public String getTs() {
            return ts;
        }

        public void setCreated(long created) {
            this.created = created;
        }

        public void setCts(String cts) {
            this.cts = cts;
        }

        public void setEmpId(int empId) {
            this.empId = empId;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }

        public void setLackRatio(float lackRatio) {
            this.lackRatio = lackRatio;
        }

        public void setPcts(String pcts) {
            this.pcts = pcts;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setStockLogId(int stockLogId) {
            this.stockLogId = stockLogId;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }
    }

}
