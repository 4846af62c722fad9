/*
 * Builds request objects for task creation, product lists, machine deploy and revoke, and
 * work-order actions under escortBaseUrl. Every method reads one timestamp for buildCommonQuery,
 * puts its arguments into a HashMap, calls signParams, then createRequest. Several methods take a
 * ready-made jsonReq string and pass it through untouched, so any JSON building happens in the
 * caller. The class keeps no state, and the methods can be called in any order.
 */
package app.api;

import android.content.Context;

import com.melsafen.cn.core.net.RequestBean;

import java.util.HashMap;
import java.util.Map;

public class TaskApi extends BaseApi {
    public TaskApi(Context context) {
        super(context);
    }

    /**
     * jsonReq is sent as one opaque form value; nothing here parses or checks it.
     */
    public RequestBean addTask(String jsonReq) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/add_task" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("jsonReq", jsonReq);
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean downloadProducts(String productType, String vm) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/down_products" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("productType", productType);
        params.put("vm", vm);
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean getProductTypes() {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/get_product_types" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * nodeId is sent under the vmCode key on the illinfo path.
     */
    public RequestBean deployRevokeVmInfo(String nodeId) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/deploy_revoke_vm/illinfo" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vmCode", nodeId);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * This method uses snake_case keys (node_id, vm_code, pre_time), unlike the camelCase keys
     * elsewhere in these files. Every argument is passed as given.
     */
    public RequestBean deployRevokeVm(String nodeId, String vmCode, String operater, String preTime, String reason, String remark) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/deploy_revoke_vm/illumine" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("node_id", nodeId);
        params.put("vm_code", vmCode);
        params.put("operater", operater);
        params.put("pre_time", preTime);
        params.put("reason", reason);
        params.put("remark", remark);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * All three arguments are sent under keys matching their names.
     */
    public RequestBean getPopularProducts(String downProductId, String productType, String vm) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/popular_products" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("downProductId", downProductId);
        params.put("productType", productType);
        params.put("vm", vm);
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean queryTaskInfo(String vm) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/query_task_info" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vm", vm);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * vms and adviceType are passed through as given.
     */
    public RequestBean queryTaskList(String vms, String adviceType) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/query_task_list" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vms", vms);
        params.put("adviceType", adviceType);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * completeWorkOrderTask, delayWorkOrderTask and forwardWorkOrderTask build the same jsonReq
     * map and differ only in path.
     */
    public RequestBean completeWorkOrderTask(String jsonReq) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/work_order_complete_task" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("jsonReq", jsonReq);
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean delayWorkOrderTask(String jsonReq) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/work_order_delay_task" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("jsonReq", jsonReq);
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean forwardWorkOrderTask(String jsonReq) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/work_order_forward_task" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("jsonReq", jsonReq);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * id is sent as a string. It is not parsed here.
     */
    public RequestBean getFaultTwoTypes(String id) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/work_order_get_fault_two_type" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean getFaultTypes() {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/work_order_get_fault_type" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        // The map is empty but still goes through signParams.
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * taskId arrives as a String, unlike the int task ids in JobApi.
     */
    public RequestBean queryWorkOrderTaskInfo(String taskId) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/work_order_query_task_info" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        signParams(params);
        return createRequest(url, params);
    }
}
