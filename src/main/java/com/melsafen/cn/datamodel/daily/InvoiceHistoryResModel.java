/*
 * Response wrapper holding a list of history entries, each made of four string fields.
 */
package com.melsafen.cn.datamodel.daily;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the invoice history list.
 */
public class InvoiceHistoryResModel implements Serializable {
    private HeadModel head;
    private List<HistoryTime> body;

    public List<HistoryTime> getBody() {
        return body;
    }

    /**
     * Each field is kept as the raw string from the reply, and nothing here parses the dates or
     * days.
     */
    public static class HistoryTime implements Serializable {
        private String dt;
        private String addDay;
        private String created;
        private String remark;

        public String getDt() {
            return dt;
        }

        public String getAddDay() {
            return addDay;
        }

        public String getCreated() {
            return created;
        }

        public String getRemark() {
            return remark;
        }
    }
}
