/*
 * Task info with a HeadModel header and a body holding a waiting count plus completed and
 * in-progress task lists. Each task has a status, a task id and two ProductsBody entries.
 */
package com.melsafen.cn.core.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * 补货任务 信息实体
 */

public class QueryTaskInfoBean implements Serializable{
    public HeadModel head;
    public BodyBean body;

    public static class BodyBean implements Serializable{
        public int waitNumber;
        public List<TaskBean> completedTaskList;
        public List<TaskBean> progressTaskList;
    }

    public static class TaskBean implements Serializable{
        /**
         * Defaults to 0. The no-argument constructor leaves taskId and both products null.
         */
        public int status = 0 ;
        public String taskId ;
        public ProductsBody upProductId ;
        public ProductsBody downProductId ;

        public TaskBean() {
        }

        /**
         * Sets status and both products but leaves taskId null.
         */
        public TaskBean(int status, ProductsBody upProductId, ProductsBody downProductId) {
            this.status = status;
            this.upProductId = upProductId;
            this.downProductId = downProductId;
        }
    }

}
