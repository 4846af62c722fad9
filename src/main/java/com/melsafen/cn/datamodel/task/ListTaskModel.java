package com.melsafen.cn.datamodel.task;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the task list page: the tasks and whether more pages follow (1).
 */
public class ListTaskModel implements Serializable {
    private HeadModel head;
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private int hasMore;
        private List<TaskModel> tasks;

        public int getHasMore() {
            return hasMore;
        }

        public List<TaskModel> getTasks() {
            return tasks;
        }
    }
}
