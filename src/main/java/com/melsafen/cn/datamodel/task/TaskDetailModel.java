/*
 * Holds a task detail response as a head and one Body that carries the task's id, desc, total and
 * done counts, a remark flag and its TaskItemModel steps.
 */
package com.melsafen.cn.datamodel.task;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of a task's details: its steps, remark and how many machines are done; cached per task id.
 */
public class TaskDetailModel implements Serializable {
    private HeadModel head;
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private int id;
        private String desc;
        /**
         * count and doneCount are separate ints; no ratio or bound between them is checked here.
         */
        private int count;
        private int doneCount;
        /**
         * withRemark is an int rather than a boolean.
         */
        private int withRemark;
        private List<TaskItemModel> items;

        public int getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }

        public int getCount() {
            return count;
        }

        public int getDoneCount() {
            return doneCount;
        }

        public int getWithRemark() {
            return withRemark;
        }

        public List<TaskItemModel> getItems() {
            return items;
        }
    }
}
