/*
 * Task request holding an employee id, the vm value and a list of product pairs. Each pair gives a
 * down product id and an up product id.
 */
package com.melsafen.cn.core.bean;

import java.io.Serializable;
import java.util.List;

public class AddTaskReq implements Serializable{
    public String employeeId;
    public List<ListBean> list;
    public String vm;

    public static class ListBean implements Serializable{
        public int downProductId;
        public int upProductId;

        /**
         * Arguments run down then up, matching the field order. Swapping them silently reverses
         * the pair.
         */
        public ListBean( int downProductId, int upProductId) {
            this.downProductId = downProductId;
            this.upProductId = upProductId;
        }
    }

    /**
     *
     * @param employeeId  员工的id
     * @param vm   格机编号
     */
    public AddTaskReq(String employeeId, String vm,  List<ListBean> list) {
        // The list reference is stored as passed, so later changes by the caller show up here.
        this.employeeId = employeeId;
        this.vm = vm;
        this.list = list;
    }
}
