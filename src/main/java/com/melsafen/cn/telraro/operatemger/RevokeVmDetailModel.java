/*
 * Holds one parsed detail response as a head plus a body of workflow, site, machine, contact and
 * schedule fields, with field names that match the response keys one to one. The activity in this
 * package parses the response text into this class and hands the body to a view builder through
 * the getters and the public fields. Most string fields start as empty strings and the int flags
 * as 0, so a key missing from the response leaves a default rather than null. The exceptions are
 * the two deploy times, the workflow list and the uninitialised public contact fields, which stay
 * null.
 */
package com.melsafen.cn.telraro.operatemger;

import com.melsafen.cn.datamodel.HeadModel;
import com.melsafen.cn.datamodel.telraro.WorkFlowModel;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization works end to end only if every field type is serializable too; Body implements
 * Serializable here.
 */
public class RevokeVmDetailModel implements Serializable {
    /**
     * The activity shown checks only the body, so no code here reads the head.
     */
    private HeadModel head;
    /**
     * Null when the response has no body key; the activity then returns early and builds no view.
     */
    private Body body;

    public Body getBody() {
        return body;
    }

    public HeadModel getHead() {
        return head;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public void setHead(HeadModel head) {
        this.head = head;
    }


    /**
     * Static nested, so it can be created without an outer instance. Field names keep the response
     * keys exactly, so renaming a field drops its parsed value.
     */
    public static class Body implements Serializable {
        /**
         * Public and uninitialised, so it is null when the key is missing; it has no getter and is
         * read directly.
         */
        public String creater;
        //审批流
        private List<WorkFlowModel> work_flow;
        /**
         * The activity passes this to the view builder as the mode; a missing key leaves 0, the
         * "no" case.
         */
        private int more_data;//是否可以查看更多详情：1是，0否
        private int check_stock;//是否进行库存检查：1是，0否
        /**
         * Unlike the withdraw times below, both deploy times have no default and stay null when
         * absent, so check for null before calling string methods on them.
         */
        private String suggest_deploy_time;//建议入场时间
        private String appointment_deploy_time;//预约入场时间
        private int has_bind;//是否需要机器绑定：1是，0否
        private int has_cup;
        private String suggest_withdraw_time = "";//建议退场时间
        private String appointment_withdraw_time = "";//预约退场时间
        /**
         * These yes/no flags are strings, unlike the int check_stock and has_bind, so compare them
         * with equals("1"). An absent key gives "", which matches neither "1" nor "0".
         */
        private String has_stage = "";//是否有平台：1是，0：否
        private String has_parking = "";//是否有车位：1是，0：否
        private String need_canopy = "";//是否需要雨雪棚 1是，0：否
        private String has_lift = "";//是否需要吊车 1是，0：否
        private String lift_length = "";//长
        private String lift_width = "";//宽
        private String remark = "";//物理站点备注
        private String vm_image = "";//VM柜附件
        private String vm_remark = "";//VM柜备注
        private String receipt_image = "";//备货单附件
        private String receipt_remark = "";//备货单备注
        private String machine_modal = "";//点位名称（VM或VE）
        private String status = "";

        //合作商
        public String contact_name1;
        /**
         * Like contact_name1, this is null when absent because it has no initializer.
         */
        public String phone1;
        //是否厂管
        public String is_cg = "0";
        /**
         * Kept as a string; an absent key gives an empty id rather than null.
         */
        private String id = "";
        /**
         * Primitive, so a missing key yields 0, which cannot be told apart from a real id of 0.
         */
        private int node_id;
        private String node_name = "";
        private String node_address = "";
        private String machine_type = "";
        private String contact_name = "";
        private String contact_phone = "";
        private String add_time = "";
        private String task_time = "";
        private String withdraw_time = "";
        private String emp_name = "";
        private String withdraw_manager = "";
        private String withdraw_emp = "";
        private String number = "";
        private String serials = "";
        private String vm_code = "";
        //供货商
        private String material_code = "";
        /**
         * Public with an empty default, unlike the contact fields above, so absent values read as
         * "" instead of null.
         */
        public String partner_name = "";
        public String partner_phone = "";
        //机器型号
        private String machine_type_name = "";
        /**
         * Stored independently of machine_type and machine_type_name; nothing here keeps the two
         * pairs consistent.
         */
        private String machine_ntype = "";
        private String machine_ntype_name = "";
        //员工电话
        private String emp_phone = "";

        /**
         * Stored separately from serials and vm_code, and no code here derives one from the other.
         */
        private String nserials = "";
        private String vm_ncode = "";

        private String salesman = "";
        //加盟方式
        private String join_type = " ";

        /**
         * The getters return fields as stored, so string values are "" rather than null for keys
         * absent at parse time, except the deploy times.
         */
        public String getAdd_time() {
            return add_time;
        }

        public String getAppointment_deploy_time() {
            return appointment_deploy_time;
        }

        public String getAppointment_withdraw_time() {
            return appointment_withdraw_time;
        }

        public int getCheck_stock() {
            return check_stock;
        }

        public String getContact_name() {
            return contact_name;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public String getEmp_name() {
            return emp_name;
        }

        public String getEmp_phone() {
            return emp_phone;
        }

        public int getHas_bind() {
            return has_bind;
        }

        public int getHas_cup() {
            return has_cup;
        }

        public String getHas_lift() {
            return has_lift;
        }

        public String getHas_parking() {
            return has_parking;
        }

        public String getHas_stage() {
            return has_stage;
        }

        public String getId() {
            return id;
        }

        /**
         * Defaults to a single space rather than "", so isEmpty() on an absent join type returns
         * false. Call trim() first if a blank value should count as missing.
         */
        public String getJoin_type() {
            return join_type;
        }

        public String getLift_length() {
            return lift_length;
        }

        public String getLift_width() {
            return lift_width;
        }

        public String getMachine_modal() {
            return machine_modal;
        }

        public String getMachine_ntype() {
            return machine_ntype;
        }

        public String getMachine_ntype_name() {
            return machine_ntype_name;
        }

        public String getMachine_type() {
            return machine_type;
        }

        public String getMachine_type_name() {
            return machine_type_name;
        }

        public String getMaterial_code() {
            return material_code;
        }

        /**
         * Returns the raw int, and the activity forwards it unchanged to the view builder's
         * setMode.
         */
        public int getMore_data() {
            return more_data;
        }

        public String getNeed_canopy() {
            return need_canopy;
        }

        public String getNode_address() {
            return node_address;
        }

        /**
         * Returns 0 when the key was missing from the response.
         */
        public int getNode_id() {
            return node_id;
        }

        public String getNode_name() {
            return node_name;
        }

        public String getNserials() {
            return nserials;
        }

        public String getNumber() {
            return number;
        }

        public String getReceipt_image() {
            return receipt_image;
        }

        public String getReceipt_remark() {
            return receipt_remark;
        }

        public String getRemark() {
            return remark;
        }

        public String getSalesman() {
            return salesman;
        }

        public String getSerials() {
            return serials;
        }

        public String getStatus() {
            return status;
        }

        /**
         * May return null; see the field.
         */
        public String getSuggest_deploy_time() {
            return suggest_deploy_time;
        }

        public String getSuggest_withdraw_time() {
            return suggest_withdraw_time;
        }

        public String getTask_time() {
            return task_time;
        }

        public String getVm_code() {
            return vm_code;
        }

        public String getVm_image() {
            return vm_image;
        }

        public String getVm_ncode() {
            return vm_ncode;
        }

        public String getVm_remark() {
            return vm_remark;
        }

        public String getWithdraw_emp() {
            return withdraw_emp;
        }

        public String getWithdraw_manager() {
            return withdraw_manager;
        }

        public String getWithdraw_time() {
            return withdraw_time;
        }

        /**
         * Returns the stored list reference, so changes the caller makes affect this model. It is
         * null until set or parsed.
         */
        public List<WorkFlowModel> getWork_flow() {
            return work_flow;
        }


        /**
         * Setters store the argument as given, with no null or format checks, so passing null
         * replaces the empty-string default.
         */
        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setAppointment_deploy_time(String appointment_deploy_time) {
            this.appointment_deploy_time = appointment_deploy_time;
        }

        public void setAppointment_withdraw_time(String appointment_withdraw_time) {
            this.appointment_withdraw_time = appointment_withdraw_time;
        }

        public void setCheck_stock(int check_stock) {
            this.check_stock = check_stock;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

        public void setContact_phone(String contact_phone) {
            this.contact_phone = contact_phone;
        }

        public void setEmp_name(String emp_name) {
            this.emp_name = emp_name;
        }

        public void setEmp_phone(String emp_phone) {
            this.emp_phone = emp_phone;
        }

        public void setHas_bind(int has_bind) {
            this.has_bind = has_bind;
        }

        public void setHas_cup(int has_cup) {
            this.has_cup = has_cup;
        }

        public void setHas_lift(String has_lift) {
            this.has_lift = has_lift;
        }

        public void setHas_parking(String has_parking) {
            this.has_parking = has_parking;
        }

        public void setHas_stage(String has_stage) {
            this.has_stage = has_stage;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJoin_type(String join_type) {
            this.join_type = join_type;
        }

        public void setLift_length(String lift_length) {
            this.lift_length = lift_length;
        }

        public void setLift_width(String lift_width) {
            this.lift_width = lift_width;
        }

        public void setMachine_modal(String machine_modal) {
            this.machine_modal = machine_modal;
        }

        public void setMachine_ntype(String machine_ntype) {
            this.machine_ntype = machine_ntype;
        }

        public void setMachine_ntype_name(String machine_ntype_name) {
            this.machine_ntype_name = machine_ntype_name;
        }

        public void setMachine_type(String machine_type) {
            this.machine_type = machine_type;
        }

        public void setMachine_type_name(String machine_type_name) {
            this.machine_type_name = machine_type_name;
        }

        public void setMaterial_code(String material_code) {
            this.material_code = material_code;
        }

        /**
         * Any int is accepted, though the documented values are only 1 and 0.
         */
        public void setMore_data(int more_data) {
            this.more_data = more_data;
        }

        public void setNeed_canopy(String need_canopy) {
            this.need_canopy = need_canopy;
        }

        public void setNode_address(String node_address) {
            this.node_address = node_address;
        }

        public void setNode_id(int node_id) {
            this.node_id = node_id;
        }

        public void setNode_name(String node_name) {
            this.node_name = node_name;
        }

        public void setNserials(String nserials) {
            this.nserials = nserials;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setReceipt_image(String receipt_image) {
            this.receipt_image = receipt_image;
        }

        public void setReceipt_remark(String receipt_remark) {
            this.receipt_remark = receipt_remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSalesman(String salesman) {
            this.salesman = salesman;
        }

        public void setSerials(String serials) {
            this.serials = serials;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSuggest_deploy_time(String suggest_deploy_time) {
            this.suggest_deploy_time = suggest_deploy_time;
        }

        public void setSuggest_withdraw_time(String suggest_withdraw_time) {
            this.suggest_withdraw_time = suggest_withdraw_time;
        }

        public void setTask_time(String task_time) {
            this.task_time = task_time;
        }

        public void setVm_code(String vm_code) {
            this.vm_code = vm_code;
        }

        public void setVm_image(String vm_image) {
            this.vm_image = vm_image;
        }

        public void setVm_ncode(String vm_ncode) {
            this.vm_ncode = vm_ncode;
        }

        public void setVm_remark(String vm_remark) {
            this.vm_remark = vm_remark;
        }

        public void setWithdraw_emp(String withdraw_emp) {
            this.withdraw_emp = withdraw_emp;
        }

        public void setWithdraw_manager(String withdraw_manager) {
            this.withdraw_manager = withdraw_manager;
        }

        public void setWithdraw_time(String withdraw_time) {
            this.withdraw_time = withdraw_time;
        }

        /**
         * Stores the reference without copying it, so later changes to the passed list show
         * through getWork_flow.
         */
        public void setWork_flow(List<WorkFlowModel> work_flow) {
            this.work_flow = work_flow;
        }
    }

}
