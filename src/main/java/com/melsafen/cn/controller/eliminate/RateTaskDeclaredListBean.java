/*
 * Serializable reply shape with a shared header and a list of declared-task records. Each record
 * carries its approval node, status, result, approver details and a list of product entries.
 */
package com.melsafen.cn.controller.eliminate;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

public class RateTaskDeclaredListBean implements Serializable{

    public HeadModel head;
    public List<Body> body;

    public static class Body implements Serializable{

        public int taskId;
        public int nodeId;
        public String declaredReason;
        public int status;
        public int approveResult;
        public String remark;
        public String nodeName;
        public String employeeName;
        public String innerCode;
        public String approveTime;
        public List<ItemListBean> itemList;

        /**
         * Each entry ties one product to a task through taskId.
         */
        public static class ItemListBean implements Serializable{

            public int taskId;
            public int productId;
            public String productName;
        }
    }
}
