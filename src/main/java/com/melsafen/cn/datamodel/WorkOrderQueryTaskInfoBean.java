/*
 * Holds a HeadModel head and one work-order body made of public strings, an int status, and two
 * string lists for problemType and images.
 */
package com.melsafen.cn.datamodel;

import java.io.Serializable;
import java.util.List;

public class WorkOrderQueryTaskInfoBean implements Serializable {

    public HeadModel head;
    public BodyBean body;

    public static class BodyBean implements Serializable {

        public String nodeAddress;
        public String createTime;
        public String orgName;
        public String lineName;
        public String serials;
        public String remarks;
        public String nodeName;
        public String innerCode;
        /**
         * Starts at 0, so a body whose taskId was never filled reads as 0 rather than null.
         */
        public int taskId = 0;
        public String submitter;
        public int status;
        public List<String> problemType;
        public List<String> images;
    }
}
