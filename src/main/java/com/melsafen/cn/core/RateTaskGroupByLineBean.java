/*
 * Serializable data holder pairing a HeadModel header with a list of Body records, each holding
 * task, line and node fields plus product items; group, isOpen, childBodyList and isGray let one
 * Body hold others as a nested list.
 */
package com.melsafen.cn.core;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 按路线分组的任务
 */
public class RateTaskGroupByLineBean implements Serializable {

    public HeadModel head;
    public List<Body> body;

    public static class Body implements Serializable {
        /**
         * finished and total are strings that default to "0", so a record that never sets them
         * still reads as zero.
         */
        public String finished = "0";
        public String innerCode;
        public String total= "0";
        public String lineId;
        public String lineName;
        public int adviceType;
        public String endDate;
        public String startDate;
        public String nodeName;
        public int status;
        public String taskId;
        public int lossType;
        public int nodeId;

        public List<ItemListBean> itemList;
        public int group=0;


        public boolean isOpen = false;//是否打开外层。
        /**
         * Starts as an empty list rather than null, so children can be added at once.
         */
        public List<Body> childBodyList = new ArrayList<>();//子项list
        public boolean isGray = false;

        /**
         * Sets only group; the no-argument constructor leaves it at 0.
         */
        public Body(int group){
            this.group =group;
        }

        public Body() {
        }


        public static class ItemListBean implements Serializable {

            public int productId;
            public int taskId;
            public String productName;
        }
    }
}
