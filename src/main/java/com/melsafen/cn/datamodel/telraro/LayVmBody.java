/*
 * Holds one order record: customer, node and machine details, planned and actual deploy dates,
 * main-order links and assigned staff. Its field names are a subset of those in
 * LayRevokeVmBodyOfNew. Unlike that class, most fields here have no initializer and read null
 * until set. Only is_cg, area_name and node_door start as empty strings, and those three are
 * public with no accessors. This class has no withdraw dates and no local selection flags.
 */
package com.melsafen.cn.datamodel.telraro;

import java.io.Serializable;
import java.util.List;

public class LayVmBody implements Serializable {

    /**
     * With no initializer, each private string reads null until its setter runs, so callers that
     * compare or format these values must allow for null.
     */
    private String customer_type ;
    private String node_name;
    private String node_id;
    private String customer_name;
    private String machine_type;
    private String node_address;
    private String number;
    private String deploy_time;
    private String id;
    private String line;
    private String appointment_deploy_time;
    private String is_checked;
   private String appointment_deploy_month;
    private String machine_modal;
    private String machine_ntype_name;
    private String id_main;
    private String number_main;
    /**
     * Starts empty here, while the same field in LayRevokeVmBodyOfNew starts as "0", so a row
     * never given is_cg reads differently in the two classes.
     */
    public String is_cg="";

    public  String area_name="";
    public  String node_door="";

    /**
     * Null until setAssign_emp runs; there is no empty-list default as in LayRevokeVmBodyOfNew.
     */
    private List<String> assign_emp;


    /**
     * @return                         客户类型
     */
    public String getCustomer_type() {
        return customer_type;
    }
    /**
     * @return                         机器名称
     */
    public String getNode_name() {
        return node_name;
    }
    /**
     * @return                          机器编号
     */
    public String getNode_id() {
        return node_id;
    }

    /**
     * @return                         公司名称
     */
    public String getCustomer_name() {
        return customer_name;
    }

    /**
     * @return                         机型类别
     */
    public String getMachine_type() {
        return machine_type;
    }
    /**
     * @return                         机器位置
     */
    public String getNode_address() {
        return node_address;
    }
    /**
     * @return                          机器编码
     */
    public String getNumber() {
        return number;
    }
    /**
     * @return                         实际部署日期
     */
    public String getDeploy_time() {
        return deploy_time;
    }
    /**
     * @return                         订单标识
     */
    public String getId() {
        return id;
    }

    public String getLine() {
        return line;
    }
    /**
     * @return                          计划部署日期
     */
    public String getAppointment_deploy_time() {
        return appointment_deploy_time;
    }
    /**
     * @return                          计划部署月份
     */
    public String getAppointment_deploy_month() {
        return appointment_deploy_month;
    }
    /**
     * @return                          机器型号
     */
    public String getMachine_modal() {
        return machine_modal;
    }
    /**
     * @return                          机器类型说明
     */
    public String getMachine_ntype_name() {
        return machine_ntype_name;
    }
    /**
     * @return                           主订单标识
     */
    public String getId_main() {
        // Only the lowercase id_main spelling exists here, whereas LayRevokeVmBodyOfNew also
        // offers getId_Main reading the same field.
        return id_main;
    }
    /**
     * @return                          主订单的数字标识（关联匹配该字段则表示同为一个订单）
     */
    public String getNumber_main() {
        return number_main;
    }
    /**
     * @return                          订单状态
     */
    public String getIs_checked() {
        return is_checked;
    }

    /**
     * @return                          分配人员
     */
    public List<String> getAssign_emp() {
        // Returns the stored list itself, so changes made through it alter this record; it returns
        // null if no list was ever set.
        return assign_emp;
    }

    public void setCustomer_type(String customer_type) {
        this.customer_type = customer_type;

    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setMachine_type(String machine_type) {
        this.machine_type = machine_type;
    }

    public void setNode_address(String node_address) {
        this.node_address = node_address;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setDeploy_time(String deploy_time) {
        this.deploy_time = deploy_time;

    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setAppointment_deploy_time(String appointment_deploy_time) {
        this.appointment_deploy_time = appointment_deploy_time;

    }

    public void setIs_checked(String is_checked) {
        this.is_checked = is_checked;

    }


    public void setAppointment_deploy_month(String appointment_deploy_month) {
        this.appointment_deploy_month = appointment_deploy_month;

    }

    public void setMachine_modal(String machine_modal) {
        this.machine_modal = machine_modal;

    }



    public void setMachine_ntype_name(String  machine_ntype_name) {
        this.machine_ntype_name = machine_ntype_name;
    }



    /**
     * Each field has one setter spelling here, so code that calls setId_Main or setNumber_Main on
     * LayRevokeVmBodyOfNew will not compile against this class.
     */
    public void setId_main(String id_main) {
        this.id_main = id_main;
    }

    public void setNumber_main(String number_main) {
        this.number_main = number_main;
    }


    /**
     * Stores the caller's list by reference, with no copy and no null check.
     */
    public void setAssign_emp(List<String>  assign_emp) {
        this.assign_emp = assign_emp;


    }

}
