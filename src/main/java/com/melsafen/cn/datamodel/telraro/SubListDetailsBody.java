/*
 * Holds the detail record for one list item, mostly as Strings. It covers site name and address,
 * machine type codes and names, contacts, deployment times and staff, place levels, lift
 * dimensions, remarks, lists of image Strings and a sign list. Only getNode_exist does any work:
 * it turns its stored String into an int and uses 10 when the value is empty. Some fields default
 * to "" and others to null, so getters differ on unset values. The three image lists and sign
 * start as empty ArrayLists while work_flow starts null, and several values sit in public fields
 * with no accessors.
 */
package com.melsafen.cn.datamodel.telraro;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubListDetailsBody implements Serializable {
    /**
     * Time values such as this one, deploy_time and the suggested window are kept as Strings; no
     * date parsing happens in this class.
     */
    private String appointment_deploy_time;
    private String deploy_remark;
    private String suggest_deploy_time;
    private String deploy_time;
    /**
     * node_name and node_address start as "", so their getters return an empty String, not null,
     * on a record that never had them set. number and id beside them start null.
     */
    private String node_name = "";
    private String node_address = "";
    /**
     * Public, with no accessor, so it is read and written directly; it defaults to "".
     */
    public String node_door = "";
    private String number;
    private String id;
    /**
     * These three flags are Strings defaulting to "", not booleans. Nothing here limits them to
     * particular values or parses them.
     */
    private String has_stage = "";
    private String has_parking = "";
    private String need_canopy = "";
    /**
     * machine_type and machine_type_id start null, while machine_type_name, machine_ntype and
     * machine_ntype_name start as "". Code that null-checks one of these cannot assume the same
     * result for the rest.
     */
    private String machine_type;
    private String machine_type_id;
    private String machine_type_name = "";
    private String machine_ntype = "";
    private String machine_ntype_name = "";
    private String contact_name;
    private String contact_phone;
    private String status;
    /**
     * The public fields from here through contact_name1 have no getters or setters and start null;
     * callers use them directly.
     */
    public String contract_id;
    public String node_lng;
    public String node_lat;
    public String creater;
    public String phone1;
    public String node_sale;
    public String contact_name1;
    /**
     * Defaults to "", unlike the public fields above it, which start null; concatenating a null
     * field would print the text null instead.
     */
    public String partner_name = "";//合伙人
    public String partner_phone = "";//合伙人
    private String area_code;
    private String area_name;
    /**
     * A single top-level value. The sign list holds its own signal_level and operator_type pairs
     * in singBody entries, and nothing here keeps the two in step.
     */
    private String signal_level;
    private String add_time;
    private String material_code;
    /**
     * nserials and vm_ncode start as "", while serials and vm_code start null.
     */
    private String nserials = "";
    private String serials;
    private String vm_ncode = "";
    private String vm_code;
    private String deploy_emp;
    /**
     * Starts as "", while deploy_emp above it starts null.
     */
    private String emp_phone = "";
    private String machine_modal;
    /**
     * Exposed through getSn_scan_face and setSn_scan_face, whose names differ from the field name.
     */
    private String snScanFace;
    private String operator_type;
    private String receipt_remark;
    /**
     * Each node_place_N field has a matching node_place_N_name field. The two are set separately,
     * and nothing here derives one from the other.
     */
    private String node_place_1;
    private String node_place_2;
    private String node_place_3;
    private String node_place_1_name;
    private String node_place_2_name;
    private String node_place_3_name;
    private String line;
    private String check_time;
    private String receipt_image;
    private String vm_image;

    private String operation_mode;
    private String deploy_manager;
    private String join_type;
    private String vm_remark;
    /**
     * Separate from vm_remark, deploy_remark and receipt_remark; each of the four has its own
     * accessors.
     */
    private String remark;
    /**
     * Stored as a String but read back as an int through getNode_exist. It starts as "", so a new
     * record takes that getter's fallback.
     */
    private String node_exist = "";
    private String salesman;

    /**
     * Starts as the String "0" rather than null or "".
     */
    private String brush_face = "0";

    /**
     * The three image lists start empty, so a fresh record iterates nothing instead of failing on
     * null. Calling a setter with null replaces the list and brings null back.
     */
    private List<String> node_image = new ArrayList<>();
    private List<String> electric_image = new ArrayList<>();
    private List<String> products_image = new ArrayList<>();

    /**
     * Starts null, unlike the other lists, while sign below starts as an empty list of singBody.
     */
    private List<WorkFlowModel> work_flow;
    private List<singBody> sign = new ArrayList<singBody>();

    private String task_time;


    /**
     * The start and end of the suggested window are two separate Strings; neither their format nor
     * their order is checked.
     */
    private String suggest_deploy_begin;
    private String suggest_deploy_end;
    /**
     * Lift dimensions are kept as Strings, so a reader must parse any number itself; none is
     * parsed here.
     */
    private String lift_length;
    private String lift_width;
    private String lift_height;
    //是否有电梯
    private String has_lift;

    public String getNode_place_1_name() {
        return node_place_1_name;
    }

    public void setNode_place_1_name(String node_place_1_name) {
        this.node_place_1_name = node_place_1_name;
    }

    public String getNode_place_2_name() {
        return node_place_2_name;
    }

    public void setNode_place_2_name(String node_place_2_name) {
        this.node_place_2_name = node_place_2_name;
    }

    public String getNode_place_3_name() {
        return node_place_3_name;
    }

    public void setNode_place_3_name(String node_place_3_name) {
        this.node_place_3_name = node_place_3_name;
    }

    public String getSignal_level() {
        return signal_level;
    }

    public void setSignal_level(String signal_level) {
        this.signal_level = signal_level;
    }

    public String getOperator_type() {
        return operator_type;
    }

    public void setOperator_type(String operator_type) {
        this.operator_type = operator_type;
    }

    public String getReceipt_remark() {
        return receipt_remark;
    }

    public void setReceipt_remark(String receipt_remark) {
        this.receipt_remark = receipt_remark;
    }

    public String getNode_place_1() {
        return node_place_1;
    }

    public void setNode_place_1(String node_place_1) {
        this.node_place_1 = node_place_1;
    }

    public String getNode_place_2() {
        return node_place_2;
    }

    public void setNode_place_2(String node_place_2) {
        this.node_place_2 = node_place_2;
    }

    public String getNode_place_3() {
        return node_place_3;
    }

    public void setNode_place_3(String node_place_3) {
        this.node_place_3 = node_place_3;
    }

    public String getSn_scan_face() {
        return snScanFace;
    }

    public void setSn_scan_face(String snScanFace) {
        this.snScanFace = snScanFace;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAppointment_deploy_time() {
        return appointment_deploy_time;
    }

    public void setAppointment_deploy_time(String appointment_deploy_time) {
        this.appointment_deploy_time = appointment_deploy_time;
    }

    public String getDeploy_remark() {
        return deploy_remark;
    }

    public void setDeploy_remark(String deploy_remark) {
        this.deploy_remark = deploy_remark;
    }

    public String getSuggest_deploy_time() {
        return suggest_deploy_time;
    }

    public void setSuggest_deploy_time(String suggest_deploy_time) {
        this.suggest_deploy_time = suggest_deploy_time;
    }

    public String getDeploy_time() {
        return deploy_time;
    }

    public void setDeploy_time(String deploy_time) {
        this.deploy_time = deploy_time;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public String getNode_address() {
        return node_address;
    }

    public void setNode_address(String node_address) {
        this.node_address = node_address;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHas_stage() {
        return has_stage;
    }

    public void setHas_stage(String has_stage) {
        this.has_stage = has_stage;
    }

    public String getHas_parking() {
        return has_parking;
    }

    public void setHas_parking(String has_parking) {
        this.has_parking = has_parking;
    }

    public String getNeed_canopy() {
        return need_canopy;
    }

    public void setNeed_canopy(String need_canopy) {
        this.need_canopy = need_canopy;
    }

    public String getMachine_type_id() {
        return machine_type_id;
    }

    public void setMachine_type_id(String machine_type_id) {
        this.machine_type_id = machine_type_id;
    }

    public String getMachine_type_name() {
        return machine_type_name;
    }

    public void setMachine_type_name(String machine_type_name) {
        this.machine_type_name = machine_type_name;
    }

    public String getMachine_ntype() {
        return machine_ntype;
    }

    public void setMachine_ntype(String machine_ntype) {
        this.machine_ntype = machine_ntype;
    }

    public String getMachine_ntype_name() {
        return machine_ntype_name;
    }

    public void setMachine_ntype_name(String machine_ntype_name) {
        this.machine_ntype_name = machine_ntype_name;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMachine_type() {
        return machine_type;
    }

    public void setMachine_type(String machine_type) {
        this.machine_type = machine_type;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getMaterial_code() {
        return material_code;
    }

    public void setMaterial_code(String material_code) {
        this.material_code = material_code;
    }

    public String getNserials() {
        return nserials;
    }

    public void setNserials(String nserials) {
        this.nserials = nserials;
    }

    public String getSerials() {
        return serials;
    }

    public String getVm_remark() {
        return vm_remark;
    }

    public void setVm_remark(String vm_remark) {
        this.vm_remark = vm_remark;
    }

    public void setSerials(String serials) {
        this.serials = serials;
    }


    public String getDeploy_emp() {
        return deploy_emp;
    }

    public void setDeploy_emp(String deploy_emp) {
        this.deploy_emp = deploy_emp;
    }

    public String getEmp_phone() {
        return emp_phone;
    }

    public void setEmp_phone(String emp_phone) {
        this.emp_phone = emp_phone;
    }


    public String getOperation_mode() {
        return operation_mode;
    }

    public void setOperation_mode(String operation_mode) {
        this.operation_mode = operation_mode;
    }

    public String getVm_code() {
        return vm_code;
    }

    public void setVm_code(String vm_code) {
        this.vm_code = vm_code;
    }


    public String getDeploy_manager() {
        return deploy_manager;
    }

    public void setDeploy_manager(String deploy_manager) {
        this.deploy_manager = deploy_manager;
    }

    public String getJoin_type() {
        return join_type;
    }

    public void setJoin_type(String join_type) {
        this.join_type = join_type;
    }

    public String getVm_ncode() {
        return vm_ncode;
    }

    public void setVm_ncode(String vm_ncode) {
        this.vm_ncode = vm_ncode;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this record.
     */
    public List<String> getNode_image() {
        return node_image;
    }

    /**
     * Stores the given reference; passing null makes getNode_image return null afterwards.
     */
    public void setNode_image(List<String> node_image) {
        this.node_image = node_image;
    }

    public List<String> getElectric_image() {
        return electric_image;
    }

    public void setElectric_image(List<String> electric_image) {
        this.electric_image = electric_image;
    }

    public List<String> getProducts_image() {
        return products_image;
    }

    public void setProducts_image(List<String> products_image) {
        this.products_image = products_image;
    }

    public List<WorkFlowModel> getWork_flow() {
        return work_flow;
    }

    public void setWork_flow(List<WorkFlowModel> work_flow) {
        this.work_flow = work_flow;
    }

    // 未设置时按 10 处理
    public int getNode_exist() {
        // TextUtils.isEmpty is true for both null and "", so either gives 10 here. A value such as
        // "3" returns 3, while text that is not an integer, such as " 3" or "abc", makes
        // Integer.parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(node_exist)) return 10;
        return Integer.parseInt(node_exist);
    }

    /**
     * Takes the raw String; no check runs until getNode_exist parses it.
     */
    public void setNode_exist(String node_exist) {
        this.node_exist = node_exist;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getCheck_time() {
        return check_time;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public String getReceipt_image() {
        return receipt_image;
    }

    public void setReceipt_image(String receipt_image) {
        this.receipt_image = receipt_image;
    }

    public String getVm_image() {
        return vm_image;
    }

    public void setVm_image(String vm_image) {
        this.vm_image = vm_image;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public String getTask_time() {
        return task_time;
    }

    public void setTask_time(String task_time) {
        this.task_time = task_time;
    }

    /**
     * Returns the same list reference as the field. Its entries are singBody objects, which need
     * an enclosing SubListDetailsBody to be built.
     */
    public List<singBody> getSign() {
        return sign;
    }

    public void setSign(List<singBody> sign) {
        this.sign = sign;
    }

    public String getSuggest_deploy_begin() {
        return suggest_deploy_begin;
    }

    public void setSuggest_deploy_begin(String suggest_deploy_begin) {
        this.suggest_deploy_begin = suggest_deploy_begin;
    }

    public String getSuggest_deploy_end() {
        return suggest_deploy_end;
    }

    public void setSuggest_deploy_end(String suggest_deploy_end) {
        this.suggest_deploy_end = suggest_deploy_end;
    }

    public String getLift_length() {
        return lift_length;
    }

    public void setLift_length(String lift_length) {
        this.lift_length = lift_length;
    }

    public String getLift_width() {
        return lift_width;
    }

    public void setLift_width(String lift_width) {
        this.lift_width = lift_width;
    }

    public String getLift_height() {
        return lift_height;
    }

    public void setLift_height(String lift_height) {
        this.lift_height = lift_height;
    }

    /**
     * A String that starts null, not a boolean.
     */
    public String getHas_lift() {
        return has_lift;
    }

    public void setHas_lift(String has_lift) {
        this.has_lift = has_lift;
    }

    /**
     * Returns "0" on a record where this was never set.
     */
    public String getBrush_face() {
        return brush_face;
    }

    public void setBrush_face(String brush_face) {
        this.brush_face = brush_face;
    }

    /**
     * Non-static inner class with only public fields, so creating one needs an existing record, as
     * in details.new singBody(). Java serialization also writes that record along with it.
     */
    public class singBody implements Serializable {
        public String signal_level;
        public String operator_type;
    }


    /**
     * machine_modal is a separate field from machine_type and machine_ntype, and nothing links
     * them.
     */
    public String getMachine_modal() {
        return machine_modal;
    }

    public void setMachine_modal(String machine_modal) {
        this.machine_modal = machine_modal;
    }
}
