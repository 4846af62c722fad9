/*
 * Line task info with a HeadModel header and a body holding org6Id, org6Name and a list of items.
 * Each item carries a name, product, level, time period and progress and waiting counts.
 */
package com.melsafen.cn.core.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class Query_line_task_info_bean implements Serializable{
    public HeadModel head;
    public Body body;

    public static class Body implements Serializable{
        public String org6Id;
        public String org6Name;
        public List<ListItem> list;
    }

    public static class ListItem implements Serializable{
        public String missionName;
        public String missionProduct;
        /**
         * Counts are ints defaulting to 0, while the String fields default to null.
         */
        public int progressNumber;
        public String taskId;
        public String taskLevel;
        public String timePeriod;
        public int waitNumber;
    }
}
