/*
 * Models a three-level organisation tree that comes back with a header. Each Body is a zoonOrg
 * entry that holds Compnay entries, and each Compnay holds Line entries. Line also implements
 * IBottomData, mapping getContent to the line name and getId to the line id, so a line can be
 * handed to code that works with IBottomData. Every level exposes plain getters and setters, and
 * the lists have no initial value, so they stay null until set.
 */
package com.melsafen.cn.daily.bean;

import com.melsafen.cn.datamodel.HeadModel;
import com.melsafen.cn.datamodel.IBottomData;

import java.io.Serializable;

/**
 * 组织机构的数据
 */
public class OrgBeanOfDaily implements Serializable {

    private HeadModel head;
    /**
     * Holds the top level of the tree; getBody returns this same list, so changes made through it
     * alter the bean.
     */
    private java.util.List<Body> body;

    public java.util.List<Body> getBody() {
        return body;
    }

    public HeadModel getHead() {
        return head;
    }

    public void setBody(java.util.List<Body> body) {
        this.body = body;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }


    /**
     * Top level of the tree: a zoonOrgId and a zoonOrgName, with the list of Compnay entries under
     * them.
     */
    public static class Body implements Serializable {

        private int zoonOrgId;
        private String zoonOrgName;
        private java.util.List<Compnay> compnayList;

        public java.util.List<Compnay> getCompnayList() {
            return compnayList;
        }

        public int getZoonOrgId() {
            return zoonOrgId;
        }

        public String getZoonOrgName() {
            return zoonOrgName;
        }

        public void setCompnayList(java.util.List<Compnay> compnayList) {
            this.compnayList = compnayList;
        }

        public void setZoonOrgId(int zoonOrgId) {
            this.zoonOrgId = zoonOrgId;
        }

        public void setZoonOrgName(String zoonOrgName) {
            this.zoonOrgName = zoonOrgName;
        }


        /**
         * Middle level of the tree: a company id and name, with the Line entries beneath them.
         */
        public static class Compnay implements Serializable {
            private int companyOrgId;
            private String companyOrgName;
            private java.util.List<Line> lineList;

            public int getCompanyOrgId() {
                return companyOrgId;
            }

            public String getCompanyOrgName() {
                return companyOrgName;
            }

            public java.util.List<Line> getLineList() {
                return lineList;
            }

            public void setCompanyOrgId(int companyOrgId) {
                this.companyOrgId = companyOrgId;
            }

            public void setCompanyOrgName(String companyOrgName) {
                this.companyOrgName = companyOrgName;
            }

            public void setLineList(java.util.List<Line> lineList) {
                this.lineList = lineList;
            }

            /**
             * Leaf level of the tree; the pair of lineOrgId and lineOrgName is all it stores.
             */
            public static class Line implements Serializable, IBottomData {
                private int lineOrgId;
                private String lineOrgName;

                /**
                 * The no-argument constructor leaves lineOrgId at 0 and lineOrgName null, while
                 * the two-argument constructor fills both at once.
                 */
                public Line() {
                }

                public Line(int lineOrgId, String lineOrgName) {
                    this.lineOrgId = lineOrgId;
                    this.lineOrgName = lineOrgName;
                }

                /**
                 * Returns the line name, so a list of Line items shows names through IBottomData;
                 * it returns null when no name was set.
                 */
                @Override
                public String getContent() {
                    return lineOrgName;
                }

                @Override
                public int getId() {
                    return lineOrgId;
                }

                public int getLineOrgId() {
                    return lineOrgId;
                }

                public String getLineOrgName() {
                    return lineOrgName;
                }

                public void setLineOrgId(int lineOrgId) {
                    this.lineOrgId = lineOrgId;
                }

                public void setLineOrgName(String lineOrgName) {
                    this.lineOrgName = lineOrgName;
                }
            }
        }
    }
}
