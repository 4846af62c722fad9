/*
 * Builds request descriptions for a server API that covers employee and manager task lists,
 * counts, exports, serial-number checks, completion reports and cost records. Every public method
 * follows one fixed sequence: read a timestamp with currentTimestamp, join escortBaseUrl, an
 * endpoint path and buildCommonQuery(ts) into a URL, fill a new HashMap of string parameters, pass
 * that map to signParams, and hand the URL and map to createRequest. The RequestBean that comes
 * back is returned to the caller as is, so running the request and reading its reply happen
 * elsewhere. No method here reads or writes instance state of its own; the only shared inputs are
 * escortBaseUrl and the helpers inherited from BaseApi.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import com.melsafen.cn.core.net.RequestBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares no fields of its own, so the methods can be called in any order and any number of
 * times; each call starts from its own timestamp and its own map.
 */
public class DeployRevokeVmApi extends BaseApi {
    /**
     * The Context is only forwarded to the BaseApi constructor; nothing in this class keeps or
     * reads it.
     */
    public DeployRevokeVmApi(Context context) {
        super(context);
    }
    /**
     * Sends all four filters on every call, even when a value is null or empty, unlike
     * getManagerChangeList, which leaves out an empty machineType or month.
     */
    public RequestBean getEmpChangeList(String loginName,String type,String machineType,String month){
        // The timestamp becomes part of the URL through buildCommonQuery, so a URL built by an
        // earlier call holds that earlier call's time.
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_emp_change_list" + buildCommonQuery(ts);
        // A fresh map per call means no parameter from one request can carry over into the next.
        Map<String, String> p = new HashMap<>();
        p.put("loginName",loginName);
        p.put("type",type);
        p.put("machineType",machineType);
        p.put("month",month);
        // Every method here calls signParams only after its last put and before createRequest; a
        // new parameter belongs above this call to keep that order.
        signParams(p);
        return createRequest(url, p);
    }
    /**
     * Takes only loginName; getEmpDeployCount and getEmpRevokeCount build the same one-key map and
     * differ only in the path.
     */
    public RequestBean getEmpCount(String loginName) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_emp_count" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("loginName",loginName);
        signParams(p);
        return createRequest(url, p);
    }
    public RequestBean getEmpDeployCount(String loginName) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_emp_deploy_count" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("loginName",loginName);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Same four keys as getEmpChangeList and getEmpRevokeList, each always put; only the endpoint
     * path differs.
     */
    public RequestBean getEmpDeployList(String loginName, String type, String machineType, String month) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_emp_deploy_list" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("loginName",loginName);
        p.put("type",type);
        p.put("machineType",machineType);
        p.put("month",month);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Despite the get prefix, this posts subId, reason and type along with loginName to
     * emp_refuse_list; none of the four is checked for empty before it is put.
     */
    public RequestBean getEmpRefuseList(String loginName, String subId,String reason,String type) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/emp_refuse_list" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("loginName", loginName);
        p.put("subId", subId);
        p.put("reason",reason);
        p.put("type",type);
        signParams(p);
        return createRequest(url, p);
    }

    public RequestBean getEmpRevokeCount(String loginName) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_emp_revoke_count" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("loginName", loginName);
        signParams(p);
        return createRequest(url, p);
    }

    public RequestBean getEmpRevokeList(String loginName, String type,String machineType,String month) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_emp_revoke_list" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("loginName", loginName);
        p.put("type", type);
        p.put("machineType",machineType);
        p.put("month",month);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * One-key request by loginName, like the count methods above.
     */
    public RequestBean getEmpsList(String loginName) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_emps_list" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("loginName",loginName);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * The month argument leaves under the key "monthStr", as in exportRevoke, whereas exportDeploy
     * and exportChangeOptional send their month under "month"; exportChangeOptional even uses this
     * same export_change path.
     */
    public RequestBean exportChangeForMonth(String loginName,String type,String role,String machineType,String monthStr){
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/export_change" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("loginName",loginName);
        p.put("type",type);
        p.put("role",role);
        p.put("machineType",machineType);
        p.put("monthStr",monthStr);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Same five arguments and path family as exportChangeForMonth, but see the month key below.
     */
    public RequestBean exportDeploy(String loginName,String type,String role,String machineType,String monthStr){
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/export_deploy" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("loginName",loginName);
        p.put("type",type);
        p.put("role",role);
        p.put("machineType",machineType);
        // Here monthStr goes out under the key "month", not "monthStr", so the name the server
        // receives differs from the two sibling exports.
        p.put("month",monthStr);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Mirrors exportChangeForMonth key for key, including "monthStr"; only the path differs.
     */
    public RequestBean exportRevoke(String loginName,String type,String role,String machineType,String monthStr){
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/export_revoke" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("loginName",loginName);
        p.put("type",type);
        p.put("role",role);
        p.put("machineType",machineType);
        p.put("monthStr",monthStr);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Sends managerAccount, subId and type; handOverChange sends the same first two to
     * hand_over_change and has no type.
     */
    public RequestBean handOver(String managerAccount, String subId,String type) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/hand_over" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("managerAccount",managerAccount);
        p.put("subId",subId);
        p.put("type",type);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Only vmCode is sent; the answer comes back through whatever runs the returned request.
     */
    public RequestBean hasSaled(String vmCode) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/has_saled" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("vmCode",vmCode);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Looked up by mainId; getChangeMainListDetail builds the identical map for a separate path.
     */
    public RequestBean getMainListDetail(String mainId) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_main_list_detail" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("mainId",mainId);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * subIds is passed through as one string without splitting or joining, so any list of ids must
     * already be combined by the caller; the same holds in the assign methods below.
     */
    public RequestBean assignManagerLine(String orgId, String subIds) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/manager_assign_line" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("orgId",orgId);
        p.put("subIds",subIds);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * type and loginName are always sent, while machineType and month are optional here.
     */
    public RequestBean getManagerChangeList(String loginName, String type,String machineType,String month) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_manager_change_list" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("loginName",loginName);
        p.put("type",type);
        // TextUtils.isEmpty is true for both null and "", so either value leaves machineType out
        // of the map entirely instead of sending it blank; month follows the same rule just below.
        if (!TextUtils.isEmpty(machineType)) {
            p.put("machineType",machineType);
        }
        if (!TextUtils.isEmpty(month)) {
            p.put("month",month);
        }
        signParams(p);
        return createRequest(url, p);
    }

    public RequestBean getManagerInfoList(String loginName) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_manager_info_list" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("loginName",loginName);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Shorter overload for the same get_manager_list path: it sends no machineType or month, just
     * loginName, type and the two paging values.
     */
    public RequestBean getManagerListByMonth(String loginName, String type, int leng, int page) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_manager_list" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("loginName",loginName);
        p.put("type",type);
        // String.valueOf writes the ints as decimal text, for example leng 20 becomes "20" and
        // page 3 becomes "3"; there is no range check, so 0 or -1 is sent as "0" or "-1".
        p.put("leng",String.valueOf(leng));
        p.put("page",String.valueOf(page));
        signParams(p);
        return createRequest(url, p);
    }
    /**
     * Longer overload for the same path that adds machineModel and month to the map, both put even
     * when null or empty.
     */
    public RequestBean getManagerListByMonth(String loginName, String type, String machineModel, String month, int leng, int page) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_manager_list" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("loginName",loginName);
        p.put("type",type);
        // The argument named machineModel leaves under the key "machineType", the key the other
        // list methods use.
        p.put("machineType",machineModel);
        p.put("month",month);
        p.put("leng",String.valueOf(leng));
        p.put("page",String.valueOf(page));
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * One-key request by loginName.
     */
    public RequestBean getManagerLines(String loginName) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_manager_lines" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("loginName",loginName);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Same four keys as getEmpRefuseList, all always put, sent to manager_refuse_list instead.
     */
    public RequestBean getManagerRefuseList(String loginName, String subId,String reason,String type) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/manager_refuse_list" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("loginName", loginName);
        p.put("subId", subId);
        p.put("reason",reason);
        p.put("type",type);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Unlike getManagerChangeList, machineType and month are put without an empty check here.
     */
    public RequestBean getManagerRevokeList(String loginName, String type,String machineType,String month) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_manager_revoke_list" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("loginName", loginName);
        p.put("type", type);
        p.put("machineType",machineType);
        p.put("month",month);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Takes no arguments, yet the empty map still goes through signParams and createRequest,
     * keeping the same steps as every other method.
     */
    public RequestBean getNodeAddressOptions() {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_node_address_option" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Same empty-map request as getNodeAddressOptions for the place options path.
     */
    public RequestBean getNodePlaceOptions() {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_node_place_option" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Looked up by subId only.
     */
    public RequestBean getRevokeListDetail(String subId) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_revoke_list_detail" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("subId",subId);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Sends the same four keys as saveSerialsNo to a separate path; the puts come in another
     * order, but a HashMap keeps no insertion order, so the resulting maps match key for key.
     */
    public RequestBean saveChangeSerialsNo(String subId, String materiaCode, String serialNo, String vmCode) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/save_change_serials_no" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("materiaCode",materiaCode);
        p.put("serialNo",serialNo);
        p.put("subId",subId);
        p.put("vmCode",vmCode);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * All four values are put without checks; saveSerialsNoByFace targets this same path.
     */
    public RequestBean saveSerialsNo(String subId,String materiaCode, String serialNo,String vmCode) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/save_serials_no" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("subId",subId);
        p.put("materiaCode", materiaCode);
        p.put("serialNo",serialNo);
        p.put("vmCode",vmCode);
        signParams(p);
        return createRequest(url, p);
    }
    /**
     * Shares the save_serials_no path with saveSerialsNo; the two requests differ only in carrying
     * snScanFace in place of serialNo.
     */
    public RequestBean saveSerialsNoByFace(String subId,String materiaCode, String snScanFace,String vmCode) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/save_serials_no" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("materiaCode", materiaCode);
        p.put("snScanFace",snScanFace);
        p.put("subId",subId);
        p.put("vmCode",vmCode);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * The path string is used exactly as written; operatorType, signalLevel and subId are all sent
     * unchecked.
     */
    public RequestBean saveSignal(String operatorType,String signalLevel,String subId) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/save_singal" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("operatorType", operatorType);
        p.put("signalLevel",signalLevel);
        p.put("subId",subId);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Looked up by subId; getChangeSubListDetail builds the same map for its own path.
     */
    public RequestBean getSubListDetail(String subId) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_sub_list_detail" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("subId", subId);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Another no-argument request that signs an empty map.
     */
    public RequestBean getVmTypeList() {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_vm_type_list" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Same four keys as getAssignList and getAssignRevokeList, only the path differs; estimateTime
     * is sent as given, so its format is whatever the caller passes.
     */
    public RequestBean changeAssignTask(String empLoginName, String managerLoginName,String subIds,String estimateTime) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/change_assign_task" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("empLoginName", empLoginName);
        p.put("managerLoginName", managerLoginName);
        p.put("subIds", subIds);
        p.put("estimateTime", estimateTime);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * One-key request by loginName.
     */
    public RequestBean getManagerCount(String loginName) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_manager_count" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("loginName", loginName);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * The cost record is identified by the key "id".
     */
    public RequestBean getCostDetail(String id) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/cost_detail" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("id", id);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Like handOver without the type key, sent to hand_over_change.
     */
    public RequestBean handOverChange(String managerAccount, String subId) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/hand_over_change" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("managerAccount", managerAccount);
        p.put("subId", subId);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Builds exactly the map getCostList builds, under a different path; argument names differ
     * from keys: nodeName becomes "node_name", areaCode "uin", loginName "post" and machineModel
     * "machine_modal".
     */
    public RequestBean exportCost(String type, String status, String nodeName, String areaCode, String loginName, String month, String machineModel) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/cost_export" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("type", type);
        p.put("status", status);
        // nodeName, loginName and machineModel are optional, while type, status, areaCode and
        // month are always put. Example: nodeName null, loginName "" and machineModel "X" give
        // five keys: type, status, uin, month and machine_modal.
        if (!TextUtils.isEmpty(nodeName)) {
            p.put("node_name", nodeName);
        }
        p.put("uin", areaCode);
        if (!TextUtils.isEmpty(loginName)) {
            p.put("post", loginName);
        }
        p.put("month", month);
        if (!TextUtils.isEmpty(machineModel)) {
            p.put("machine_modal",machineModel);
        }
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * The orgId argument leaves under the key "contractId".
     */
    public RequestBean getMachineTypeList(String orgId) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/machine_type_list" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("contractId",orgId);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Must stay in step with exportCost: both use the same keys and the same three optional
     * filters, so a filter added to one belongs in the other too.
     */
    public RequestBean getCostList(String type, String status, String nodeName, String areaCode, String loginName, String month, String machineModel) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/cost_list" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("type", type);
        p.put("status", status);
        if (!TextUtils.isEmpty(nodeName)) {
            p.put("node_name", nodeName);
        }
        p.put("uin", areaCode);
        if (!TextUtils.isEmpty(loginName)) {
            p.put("post", loginName);
        }
        p.put("month", month);
        if (!TextUtils.isEmpty(machineModel)) {
            p.put("machine_modal",machineModel);
        }
        signParams(p);
        return createRequest(url, p);
    }
    /**
     * Each of the eleven arguments is put once with no empty check. Most keys follow their
     * argument in snake case, but tablePopCost goes out as "pop_cost", baseRoadCost as
     * "subsidy_cost" and changeRevoke as "mark"; the amounts stay strings, so no number formatting
     * happens here.
     */
    public RequestBean modifyCost(String id, String baseCost, String roadCost, String floorCost, String buildCost, String tablePopCost, String baseRoadCost, String otherCost,String changeRevoke,String pic,String buildItem) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/modify_cost" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("id", id);
        p.put("base_cost",baseCost);
        p.put("road_cost",roadCost);
        p.put("floor_cost",floorCost);
        p.put("build_cost",buildCost);
        p.put("pop_cost",tablePopCost);
        p.put("subsidy_cost",baseRoadCost);
        p.put("other_cost",otherCost);
        p.put("mark",changeRevoke);
        p.put("pic",pic);
        p.put("build_item",buildItem);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * id, uin, post and status are always sent; mark is added only when it is neither null nor "".
     */
    public RequestBean updateCostStatus(String id, String uin, String post, String status, String mark) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/cost_status" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("id", id);
        p.put("uin",uin);
        p.put("post",post);
        p.put("status",status);
        if (!TextUtils.isEmpty(mark)) {
            p.put("mark", mark);
        }
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * nodeName goes out under "uin", the same key that getCostList and exportCost fill from
     * areaCode.
     */
    public RequestBean getSubsCost(String id, String nodeName) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/subs_cost" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("id", id);
        p.put("uin",nodeName);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Shares the export_change path with exportChangeForMonth but puts status under "role", sends
     * month as "month" rather than "monthStr", and drops an empty machineType or month. Example:
     * machineType "" and month "m" give four keys: loginName, type, role and month.
     */
    public RequestBean exportChangeOptional(String loginName, String type, String status, String machineType, String month) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/export_change" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();

        p.put("loginName", loginName);
        p.put("type",type);
        p.put("role",status);
        if (!TextUtils.isEmpty(machineType)) {
            p.put("machineType",machineType);
        }
        if (!TextUtils.isEmpty(month)) {
            p.put("month",month);
        }
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Single-key request by subId.
     */
    public RequestBean acceptTask(String subId) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/accept_task" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("subId", subId);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * The only method whose path lies outside /cli/deploy_revoke_vm; it still uses the same base
     * URL, common query and signing step.
     */
    public RequestBean getAliyunToken(String from) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/get_aliyun_token" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("from", from);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Same four unchecked keys as changeAssignTask, sent to assign_list.
     */
    public RequestBean getAssignList(String empLoginName, String managerLoginName,String subIds,String estimateTime) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/assign_list" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("empLoginName", empLoginName);
        p.put("managerLoginName", managerLoginName);
        p.put("subIds", subIds);
        p.put("estimateTime", estimateTime);
        signParams(p);
        return createRequest(url, p);
    }


    /**
     * Same four unchecked keys as changeAssignTask, sent to assign_revoke_list.
     */
    public RequestBean getAssignRevokeList(String empLoginName, String managerLoginName,String subIds,String estimateTime) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/assign_revoke_list" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("empLoginName", empLoginName);
        p.put("managerLoginName", managerLoginName);
        p.put("subIds", subIds);
        p.put("estimateTime", estimateTime);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Keyed by vmCode, whereas getChangeCabinetsSerialNo is keyed by subId.
     */
    public RequestBean getCabinetsSerialNo(String vmCode) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_cabinets_serialno" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("vmCode", vmCode);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Single-key request by subId.
     */
    public RequestBean getChangeCabinetsSerialNo(String subId) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_change_cabinets_serialno" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("subId", subId);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Same mainId-only map as getMainListDetail.
     */
    public RequestBean getChangeMainListDetail(String mainId) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_change_main_list_detail" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("mainId", mainId);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Same subId-only map as getSubListDetail.
     */
    public RequestBean getChangeSubListDetail(String subId) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/get_change_sub_list_detail" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("subId", subId);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * materiaCode, serialNo and machineType are always sent; vmCode is added only when non-empty.
     */
    public RequestBean checkSerialsNo(String materiaCode,String serialNo,String machineType,String vmCode) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/check_serials_no" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("materiaCode", materiaCode);
        p.put("serialNo", serialNo);
        p.put("machineType",machineType);
        if (!TextUtils.isEmpty(vmCode)) {
            p.put("vmCode",vmCode);
        }
        signParams(p);
        return createRequest(url, p);
    }
    /**
     * Shares the check_serials_no path with checkSerialsNo but sends snScanFace instead of the
     * other three, and puts vmCode even when it is null or empty.
     */
    public RequestBean checkSnScanFace(String snScanFace, String vmCode) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/check_serials_no" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("snScanFace", snScanFace);
        p.put("vmCode",vmCode);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * All eighteen arguments become eighteen keys with no checks. Several are renamed: loginName
     * goes out as "emp", code as "areaCode", address as "nodeAddress", place as "nodePlace1",
     * detailAddress as "nodePlace2" and serialNo as "serials"; lat and lng stay text.
     */
    public RequestBean completeChange(String remark,String vmImage,String receiptImage,String vmRemark,String receiptRemark,String lat,String lng,String
            subId,String loginName,String nodeName,String code,String address,String place,String detailAddress,String nodePlace3,String nserials,String vmNcode,String serialNo) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/complete_change" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("remark", remark);
        p.put("vmImage",vmImage);
        p.put("receiptImage",receiptImage);
        p.put("vmRemark",vmRemark);
        p.put("receiptRemark",receiptRemark);
        p.put("lat",lat);
        p.put("lng",lng);
        p.put("subId",subId);
        p.put("emp",loginName);
        p.put("nodeName",nodeName);
        p.put("areaCode",code);
        p.put("nodeAddress",address);
        p.put("nodePlace1",place);
        p.put("nodePlace2",detailAddress);
        p.put("nodePlace3",nodePlace3);
        p.put("vmNcode",vmNcode);
        p.put("nserials",nserials);
        p.put("serials",serialNo);
        signParams(p);
        return createRequest(url, p);
    }
    /**
     * Same path and the same puts as completeChange except that "serials" is never sent, giving
     * seventeen keys.
     */
    public RequestBean completeChangeBasic(String remark,String vmImage,String receiptImage,String vmRemark,String receiptRemark,String lat,String lng,String
            subId,String loginName,String nodeName,String code,String address,String place,String detailAddress,String nodePlace3,String nserials,String vmNcode) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/complete_change" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("remark", remark);
        p.put("vmImage",vmImage);
        p.put("receiptImage",receiptImage);
        p.put("vmRemark",vmRemark);
        p.put("receiptRemark",receiptRemark);
        p.put("lat",lat);
        p.put("lng",lng);
        p.put("subId",subId);
        p.put("emp",loginName);
        p.put("nodeName",nodeName);
        p.put("areaCode",code);
        p.put("nodeAddress",address);
        p.put("nodePlace1",place);
        p.put("nodePlace2",detailAddress);
        p.put("nodePlace3",nodePlace3);
        p.put("vmNcode",vmNcode);
        p.put("nserials",nserials);
        signParams(p);
        return createRequest(url, p);
    }
    /**
     * The first fifteen keys match completeChange and are always sent; machineId, machineType,
     * snScanFace and nodeDoor are conditional, as the checks below show.
     */
    public RequestBean completeDeploy(String remark,String vmImage,String receiptImage,String vmRemark,String receiptRemark,String lat,String lng,String
            subId,String loginName,String nodeName,String code,String address,String place,String detailAddress,String nodePlace3,String snScanFace,String machineId,String machineType,String nodeDoor) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/complete_deploy" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("remark", remark);
        p.put("vmImage",vmImage);
        p.put("receiptImage",receiptImage);
        p.put("vmRemark",vmRemark);
        p.put("receiptRemark",receiptRemark);
        p.put("lat",lat);
        p.put("lng",lng);
        p.put("subId",subId);
        p.put("emp",loginName);
        p.put("nodeName",nodeName);
        p.put("areaCode",code);
        p.put("nodeAddress",address);
        p.put("nodePlace1",place);
        p.put("nodePlace2",detailAddress);
        p.put("nodePlace3",nodePlace3);
        // machineType alone decides whether both machine keys are sent; machineId itself is not
        // checked. Example: machineType "T" with machineId "" sends both keys, while machineType
        // "" with machineId "7" sends neither.
        if(!TextUtils.isEmpty(machineType)) {
            p.put("machineId", machineId);
            p.put("machineType", machineType);
        }
        // snScanFace and nodeDoor are each tested on their own, so either can be sent without the
        // other.
        if (!TextUtils.isEmpty(snScanFace)) {
            p.put("snScanFace", snScanFace);
        }
        if (!TextUtils.isEmpty(nodeDoor)) {
            p.put("nodeDoor",nodeDoor);
        }
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Uses the same "emp" and "serials" keys that completeChange uses for the login name and
     * serial number.
     */
    public RequestBean completeRevoke(String subId,String loginName,String vmSerialsNo) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/complete_revoke" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("subId", subId);
        p.put("emp", loginName);
        p.put("serials",vmSerialsNo);
        signParams(p);
        return createRequest(url, p);
    }

    /**
     * Same four keys as getEmpRefuseList, all always put, sent to emp_refuse_change_list.
     */
    public RequestBean getEmpRefuseChangeList(String loginName, String subId,String reason,String type) {
        String ts = currentTimestamp();
        String url = escortBaseUrl
                + "/cli/deploy_revoke_vm/emp_refuse_change_list" + buildCommonQuery(ts);
        Map<String, String> p = new HashMap<>();
        p.put("loginName", loginName);
        p.put("subId", subId);
        p.put("reason",reason);
        p.put("type",type);
        signParams(p);
        return createRequest(url, p);
    }
}
