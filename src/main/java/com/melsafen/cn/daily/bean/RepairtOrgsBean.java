/*
 * Models the org picker's data as a tree. Body is the top org, its orgSub list holds sub-orgs,
 * each sub-org holds companies and each company holds lines. Every level implements Serializable,
 * so the whole tree can be stored or passed on in one piece. OrgSub, Company and Line also have
 * constructors, so code can build entries itself, such as a placeholder line, as well as read them
 * from a response. Getters hand back the stored lists, so adding to them edits the tree in place.
 */
package com.melsafen.cn.daily.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response of the org tree a repair list can be narrowed to: org, sub-orgs, companies and lines.
 */
public class RepairtOrgsBean implements Serializable {
    private HeadModel head;
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * The top org's id, type and name are read-only; only its orgSub list can be replaced.
     */
    public static class Body implements Serializable {
        private int orgId;
        private int orgType;
        private String orgName;
        private List<OrgSub> orgSub;

        public int getOrgId() {
            return orgId;
        }

        public int getOrgType() {
            return orgType;
        }

        public String getOrgName() {
            return orgName;
        }

        public List<OrgSub> getOrgSub() {
            return orgSub;
        }

        /**
         * Swaps in the given list reference as is. Passing null leaves the org with no sub-orgs to
         * iterate, and getOrgSub then returns null.
         */
        public void setOrgSub(List<OrgSub> orgSub) {
            this.orgSub = orgSub;
        }

        public static class OrgSub implements Serializable {
            private int subOrgId;
            private String subOrgName;
            private int subOrgType;
            private List<Company> company;

            /**
             * Stores each argument unchanged, including a null company list; no copy is made.
             */
            public OrgSub(int subOrgId, String subOrgName, int subOrgType, List<Company> company) {
                this.subOrgId = subOrgId;
                this.subOrgName = subOrgName;
                this.subOrgType = subOrgType;
                this.company = company;
            }

            public int getSubOrgId() {
                return subOrgId;
            }

            public String getSubOrgName() {
                return subOrgName;
            }

            public int getSubOrgType() {
                return subOrgType;
            }

            public List<Company> getCompany() {
                return company;
            }

            public static class Company implements Serializable {
                private int companyId;
                private String companyName;
                private int companyType;
                /**
                 * Starts empty, so a company without lines (or made with the no-arg constructor)
                 * can take the picker's "-" placeholder line.
                 */
                private List<Line> lineList = new ArrayList<>();

                /**
                 * Leaves lineList as the empty list from its initializer and every other field at
                 * 0 or null.
                 */
                public Company() {
                }

                /**
                 * The given lineList replaces the empty default, so passing null here gives a
                 * company whose getLineList returns null.
                 */
                public Company(int companyId, String companyName, int companyType, List<Line> lineList) {
                    this.companyId = companyId;
                    this.companyName = companyName;
                    this.companyType = companyType;
                    this.lineList = lineList;
                }

                public int getCompanyId() {
                    return companyId;
                }

                public String getCompanyName() {
                    return companyName;
                }

                public int getCompanyType() {
                    return companyType;
                }

                public List<Line> getLineList() {
                    return lineList;
                }

                /**
                 * A leaf of the tree: one line's id, name and type, fixed by the only constructor.
                 */
                public static class Line implements Serializable {
                    private int lineId;
                    private String lineName;
                    private int lineType;

                    public Line(int lineId, String lineName, int lineType) {
                        this.lineId = lineId;
                        this.lineName = lineName;
                        this.lineType = lineType;
                    }

                    public int getLineId() {
                        return lineId;
                    }

                    public String getLineName() {
                        return lineName;
                    }

                    public int getLineType() {
                        return lineType;
                    }
                }
            }
        }
    }
}
