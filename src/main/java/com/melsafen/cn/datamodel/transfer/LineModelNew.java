/*
 * Carries a head plus a flat list of Line entries, each holding a line id and name with its
 * company and zoon ids and names. Line is a static nested class, so entries can be built on their
 * own without an enclosing LineModelNew.
 */
package com.melsafen.cn.datamodel.transfer;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class LineModelNew implements Serializable {
    private List<Line> body;
    private HeadModel head;

    public static class Line implements Serializable {
        private int companyId;
        private String companyName;
        /**
         * lineId and lineName start at 0 and an empty string, so an entry that was never filled in
         * still reads as non-null here, unlike companyName and zoonName, which start as null.
         */
        private int lineId = 0;
        private String lineName = "";
        /**
         * taskSize and checked are public with no accessors and are read and written directly;
         * checked starts false on every new entry.
         */
        public int taskSize;
        private int zoonId;
        private String zoonName;
        public boolean checked = false;

        public int getCompanyId() {
            return this.companyId;
        }

        public String getCompanyName() {
            return this.companyName;
        }

        public int getLineId() {
            return this.lineId;
        }

        public String getLineName() {
            return this.lineName;
        }

        public int getZoonId() {
            return this.zoonId;
        }

        public String getZoonName() {
            return this.zoonName;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setLineId(int lineId) {
            this.lineId = lineId;
        }

        public void setLineName(String lineName) {
            this.lineName = lineName;
        }

        public void setZoonId(int zoonId) {
            this.zoonId = zoonId;
        }

        public void setZoonName(String zoonName) {
            this.zoonName = zoonName;
        }
    }

    public List<Line> getBody() {
        return this.body;
    }

    public HeadModel getHead() {
        return this.head;
    }

    public void setBody(List<Line> body) {
        this.body = body;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }
}
