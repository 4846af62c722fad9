/*
 * Holds one order record as strings: customer, node and machine details, planned and actual deploy
 * and withdraw dates, main-order links, and assigned staff names. Most accessors are plain get/set
 * pairs, but id_main and number_main each have two getter and two setter spellings that share one
 * field. A few public fields have no accessors at all, and three fields hold list-view state
 * rather than order data.
 */
package com.melsafen.cn.datamodel.telraro;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LayRevokeVmBodyOfNew implements Serializable {
    /**
     * Every string field here starts as an empty string (is_cg starts as "0"), so a getter for a
     * field never set returns "" rather than null. The setters still accept null, and a null
     * passed in is returned as is.
     */
    private String customer_type = "";
    private String node_name = "";
    private String node_id = "";
    private String customer_name = "";
    private String machine_type = "";
    private String node_address = "";
    /**
     * area_name, node_door and pre_time are public with no accessors, so they are read and written
     * directly as fields.
     */
    public String area_name = "";
    public String node_door = "";   //门店编号
    public String pre_time = "";    //截单日
    private String number = "";
    private String deploy_time = "";
    private String id = "";
    private String line = "";
    private String appointment_deploy_time = "";
    private String is_checked = "";
    private String appointment_deploy_month = "";
    private String machine_modal = "";
    private String machine_type_id = "";
    private String withdraw_time = "";
    private String appointment_withdraw_time = "";
    private String appointment_withdraw_month = "";
    private String machine_type_name = "";
    private String machine_ntype = "";
    private String machine_ntype_name = "";
    private String emp_phone = "";
    private String nserials = "";
    private String vm_ncode = "";
    /**
     * is_cg is the only string that does not start empty: it begins as "0" and, being public with
     * no accessors, is read and written directly.
     */
    public String is_cg = "0";
    private String id_main = "";
    private String number_main = "";
    private String emp_name = "";
    private String add_time = "";

    /**
     * Defaults to 2 rather than 0, so any row whose isFirst was never set reports 2.
     */
    private int isFirst = 2;     //本地字段，用来判断是否是第一条数据

    /**
     * Both flags default to false, so a freshly built row starts unselected.
     */
    private boolean isSelect;   //本地字段，用来判断是加载或取消加载
    private boolean isSelectAll;   //本地字段，用来判断全选加载或取消加载

    /**
     * Starts as an empty mutable ArrayList, so getAssign_emp returns a list rather than null until
     * setAssign_emp replaces it.
     */
    private List<String> assign_emp = new ArrayList<>();

    /**
     * @return appointment_deploy_month
     * 计划部署月份 xxxx-yy
     */
    public String getAppointment_deploy_month() {
        return appointment_deploy_month;
    }

    /**
     * @return appointment_deploy_time
     * 计划部署日期
     */
    public String getAppointment_deploy_time() {
        return appointment_deploy_time;
    }

    /**
     * @return appointment_withdraw_month
     * 计划撤机月份 xxxx-yy
     */
    public String getAppointment_withdraw_month() {
        return appointment_withdraw_month;
    }

    /**
     * @return appointment_withdraw_time
     * 计划撤机日期
     */
    public String getAppointment_withdraw_time() {
        return appointment_withdraw_time;
    }

    /**
     * @return assign_emp
     * 分配人员 [姓名,姓名]
     */
    public List<String> getAssign_emp() {
        // Returns the stored list itself, so adding or removing names through the result changes
        // this row.
        return assign_emp;
    }

    /**
     * @return customer_name
     * 客户名称
     */
    public String getCustomer_name() {
        return customer_name;
    }

    /**
     * @return customer_type
     * 客户类型
     */
    public String getCustomer_type() {
        return customer_type;
    }

    /**
     * @return deploy_time
     * 实际部署日期 yyyy-mm-dd
     */
    public String getDeploy_time() {
        return deploy_time;
    }

    /**
     * @return id
     * 订单标识
     */
    public String getId() {
        return id;
    }

    /**
     * @return id_main
     * 主订单标识
     */
    public String getId_Main() {
        // getId_Main and getId_main both read the same id_main field, so either spelling returns
        // the same value.
        return id_main;
    }
    public String getId_main() {
        return id_main;
    }

    /**
     * @return isFirst
     * 本地字段，用来判断是否是第一条数据
     */
    public int getIsFirst() {
        return isFirst;
    }

    /**
     * @return is_checked
     * 订单状态
     */
    public String getIs_checked() {
        return is_checked;
    }

    /**
     * @return line
     */
    public String getLine() {
        return line;
    }

    /**
     * @return machine_modal
     * 机器型号
     */
    public String getMachine_modal() {
        return machine_modal;
    }

    /**
     * @return machine_ntype
     * 机器类型编码
     */
    public String getMachine_ntype() {
        return machine_ntype;
    }

    /**
     * @return machine_ntype_name
     * 机器编码类型说明
     */
    public String getMachine_ntype_name() {
        return machine_ntype_name;
    }

    /**
     * @return machine_type
     * 机器类型
     */
    public String getMachine_type() {
        return machine_type;
    }

    /**
     * @return machine_type_id
     * 机型标识
     */
    public String getMachine_type_id() {
        return machine_type_id;
    }

    /**
     * @return machine_type_name
     * 机型名称
     */
    public String getMachine_type_name() {
        return machine_type_name;
    }

    /**
     * @return node_address
     * 机器位置
     */
    public String getNode_address() {
        return node_address;
    }

    /**
     * @return node_id
     * 机器编号
     */
    public String getNode_id() {
        return node_id;
    }

    /**
     * @return node_name
     * 机器名称
     */
    public String getNode_name() {
        return node_name;
    }

    /**
     * @return nserials
     * 机器序列号
     */
    public String getNserials() {
        return nserials;
    }

    /**
     * @return number
     */
    public String getNumber() {
        return number;
    }

    /**
     * @return number_main
     * 主订单的数字标识
     */
    public String getNumber_Main() {
        // getNumber_Main and getNumber_main both read the same number_main field, so either
        // spelling returns the same value.
        return number_main;
    }
    public String getNumber_main() {
        return number_main;
    }

    /**
     * @return vm_ncode
     * 机器编码
     */
    public String getVm_ncode() {
        return vm_ncode;
    }

    /**
     * @return withdraw_time
     * 机器撤机时间 yyyy-mm-dd
     */
    public String getWithdraw_time() {
        return withdraw_time;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isSelectAll() {
        return isSelectAll;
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

    public void setMachine_type_id(String machine_type_id) {
        this.machine_type_id = machine_type_id;
    }

    public void setWithdraw_time(String withdraw_time) {
        this.withdraw_time = withdraw_time;
    }

    public void setAppointment_withdraw_time(String appointment_withdraw_time) {
        this.appointment_withdraw_time = appointment_withdraw_time;
    }

    public void setAppointment_withdraw_month(String appointment_withdraw_month) {
        this.appointment_withdraw_month = appointment_withdraw_month;

    }

    public void setMachine_type_name(String machine_type_name) {
        this.machine_type_name = machine_type_name;
    }

    public void setMachine_ntype(String machine_ntype) {
        this.machine_ntype = machine_ntype;

    }

    public void setMachine_ntype_name(String machine_ntype_name) {
        this.machine_ntype_name = machine_ntype_name;
    }

    public void setEmp_phone(String emp_phone) {
        this.emp_phone = emp_phone;
    }

    public void setNserials(String nserials) {
        this.nserials = nserials;
    }

    public void setVm_ncode(String vm_ncode) {
        this.vm_ncode = vm_ncode;
    }

    /**
     * setId_Main and setId_main write the same field, so whichever runs last decides the value.
     */
    public void setId_Main(String id_main) {
        this.id_main = id_main;
    }

    public void setId_main(String id_main) {
        this.id_main = id_main;
    }

    /**
     * setNumber_Main and setNumber_main write the same field, so the later call overwrites the
     * earlier one.
     */
    public void setNumber_Main(String number_main) {
        this.number_main = number_main;
    }

    public void setNumber_main(String number_main) {
        this.number_main = number_main;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    /**
     * Overwrites the default of 2; any int is accepted.
     */
    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * Under JavaBeans boolean naming, setSelect and setSelectAll pair with isSelect() and
     * isSelectAll(), which gives properties named select and selectAll.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list appear
     * here. Passing null makes getAssign_emp return null, replacing the empty-list default.
     */
    public void setAssign_emp(List<String> assign_emp) {
        this.assign_emp = assign_emp;
    }
}
