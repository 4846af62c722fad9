/*
 * Reads only the five per-state totals of a response: the same count fields RepairListBean.Body
 * has, but without any point list. Each count is an int, so one the response omits reads 0.
 */
package com.melsafen.cn.daily.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;

/**
 * Response of the repair counts per state.
 */
public class RepairListBeanOfTotal implements Serializable {
    private HeadModel head;
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * Getters only, so the counts cannot be changed once filled.
     */
    public static class Body implements Serializable {
        private int distribNum;
        private int admissibleNum;
        private int handingNum;
        private int maintainedNum;
        private int overdueNum;

        public int getDistribNum() {
            return distribNum;
        }

        public int getAdmissibleNum() {
            return admissibleNum;
        }

        public int getHandingNum() {
            return handingNum;
        }

        public int getMaintainedNum() {
            return maintainedNum;
        }

        public int getOverdueNum() {
            return overdueNum;
        }
    }
}
