/*
 * Holds the sale trend response as a list of Body points, each a day string, a float amount and an
 * int count, all read-only.
 */
package com.melsafen.cn.datamodel.report;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the sale trend: amount and count per day; cached per org.
 */
public class ReportTrendModel implements Serializable {
    private HeadModel head;
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {
        /**
         * day is a label string; no date parsing happens here.
         */
        private String day;
        private float money;
        private int count;

        public String getDay() {
            return day;
        }

        public float getMoney() {
            return money;
        }

        public int getCount() {
            return count;
        }
    }
}
