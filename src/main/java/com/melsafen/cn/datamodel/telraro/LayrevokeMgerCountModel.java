/*
 * Holds a HeadModel head and a CountBody of order counts covering deploy, withdraw and change
 * assignment, orders awaiting a check, and two cost counts. CountBody reads and writes most counts
 * through accessors, but havecost and tocost are public fields accessed directly. Every count is
 * an int that reads 0 until set, and body and head stay null until assigned.
 */
package com.melsafen.cn.datamodel.telraro;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

/**
 *部署人员&撤机人员维修维护
 */
public class LayrevokeMgerCountModel implements Serializable {
    private CountBody body;
    private HeadModel head;

    public CountBody getBody() {
        return body;
    }

    public HeadModel getHead() {
        return head;
    }

    public void setBody(CountBody body) {
        this.body = body;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }

    /**
     * An inner, non-static class: creating one needs an enclosing LayrevokeMgerCountModel
     * instance. Each CountBody holds a reference to that instance, and Java serialization writes
     * it out along with the CountBody.
     */
    public class CountBody implements Serializable {

        /** 待分配的订单数量（需要分配的） */
        private int toBeAssignedDeploy;
        /** 已分配的待部署的订单数量 */
        private int haveAssignedDeploy;
        /** 待分配撤机订单数量（需要分配的） */
        private int toBeAssignedWithdraw;
        /** 已分配待撤机的订单数量 */
        private int haveAssignedWithdraw;
        /** 待补录订单数量 */
        private int toBeChecked;
        /** 待分配变更的订单数量（需要分配的） */
        private int  toBeAssignedChange;
        /**
         * These two have no getters or setters and are read and written as public fields.
         */
        public int havecost;
        public int tocost;

        public int getToBeAssignedChange() {
            return toBeAssignedChange;
        }

        public int getToBeAssignedDeploy() {
            return toBeAssignedDeploy;
        }

        public int getToBeChecked() {
            return toBeChecked;
        }

        /**
         * The accessor pair for toBeAssignedWithdraw keeps a lowercase t after get and set, unlike
         * the other counts, so callers must use that exact spelling.
         */
        public int gettoBeAssignedWithdraw() {
            return toBeAssignedWithdraw;
        }
        public int getHaveAssignedDeploy() {
            return haveAssignedDeploy;
        }

        public int getHaveAssignedWithdraw() {
            return haveAssignedWithdraw;
        }

        public void setToBeAssignedChange(int toBeAssignedChange) {
            this.toBeAssignedChange = toBeAssignedChange;
        }

        public void setToBeAssignedDeploy(int toBeAssignedDeploy) {
            this.toBeAssignedDeploy = toBeAssignedDeploy;
        }

        public void setToBeChecked(int toBeChecked) {
            this.toBeChecked = toBeChecked;
        }

        public void settoBeAssignedWithdraw(int toBeAssignedWithdraw) {
            this.toBeAssignedWithdraw = toBeAssignedWithdraw;
        }
        public void setHaveAssignedDeploy(int haveAssignedDeploy) {
            this.haveAssignedDeploy = haveAssignedDeploy;
        }

        public void setHaveAssignedWithdraw(int haveAssignedWithdraw) {
            this.haveAssignedWithdraw = haveAssignedWithdraw;
        }
    }
}
