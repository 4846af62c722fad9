package com.melsafen.cn.datamodel.telraro;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of a staff member's deploy counts: this month, in total and per month for the last six months.
 */
public class EmpDeployCountModel implements Serializable {
    private HeadModel head;
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private String thisMonthCount;
        private String totalCount;
        private List<Integer> sixMonthCount;

        public String getThisMonthCount() {
            return thisMonthCount;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public List<Integer> getSixMonthCount() {
            return sixMonthCount;
        }
    }
}
