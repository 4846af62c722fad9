/*
 * Plain holder for one machine entry: a numeric id, an org6 id, vm_code, node_name, an int
 * vm_stock_up_num and a creation time string. It is used both as the stock list inside
 * OrderLineBean and as the body of OrderMachineListBean.
 */
package com.melsafen.cn.datamodel.daily;

public class OrderMachineBean {

    private int id;
    private int org6_id;
    private String vm_code;
    private String node_name;
    /**
     * An int, so it reads as 0 rather than null when never set.
     */
    private int vm_stock_up_num;
    private String created_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrg6_id() {
        return org6_id;
    }

    public void setOrg6_id(int org6_id) {
        this.org6_id = org6_id;
    }

    public String getVm_code() {
        return vm_code;
    }

    public void setVm_code(String vm_code) {
        this.vm_code = vm_code;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public int getVm_stock_up_num() {
        return vm_stock_up_num;
    }

    public void setVm_stock_up_num(int vm_stock_up_num) {
        this.vm_stock_up_num = vm_stock_up_num;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
