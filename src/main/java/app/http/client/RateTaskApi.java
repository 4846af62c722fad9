/*
 * Builds signed request descriptors for the rate-task service endpoints: approve, declare, list
 * declared tasks, and query by line or by line and status. Each method follows the same steps. It
 * takes a timestamp, appends that endpoint's path and the common query built from the timestamp to
 * escortBaseUrl, fills a string map with its arguments, passes the map to signParams, and wraps
 * URL and map with createRequest. The helpers come from BaseApi, and no network call happens here;
 * the returned RequestBean is sent elsewhere.
 */
package app.http.client;

import android.content.Context;

import app.api.BaseApi;

import com.melsafen.cn.core.net.RequestBean;

import java.util.HashMap;
import java.util.Map;

public class RateTaskApi extends BaseApi {

    /**
     * Endpoint paths appended to escortBaseUrl. Each public method uses exactly one of them.
     */
    private final String groupByLinePath = "/cli/rate_task_group_by_line";
    private final String lineStatusPath = "/cli/rate_task_lineId_status";
    private final String declaredPath = "/cli/rate_task_declared";
    private final String declaredListPath = "/cli/rate_task_declared_list";
    private final String approvePath = "/cli/rate_task_approve";


    public RateTaskApi(Context context) {
        super(context);
    }

    /**
     * 审批
     *
     * @param taskId            申请的任务id
     */
    public RequestBean approveTask(String approveEmployeeId, String approveResult, String taskId) {
        RequestBean requestBean;
        // The same timestamp goes into the query string for this request, so take a fresh one per
        // call rather than reusing it.
        String timeStr = currentTimestamp();
        String postUrl = escortBaseUrl + approvePath + buildCommonQuery(timeStr);

        Map<String, String> bodyValus = new HashMap<>();
        bodyValus.put("approveEmployeeId", approveEmployeeId);
        bodyValus.put("approveResult", approveResult);
        bodyValus.put("taskId", taskId);

        // signParams runs only after every body field has been added and before createRequest, so
        // it receives the complete body. A field put into the map after this call would not be
        // part of what it saw.
        signParams(bodyValus);

        requestBean = createRequest(postUrl, bodyValus);

        return requestBean;
    }

    /**
     * 提交申报
     */
    public RequestBean declareTask(String declaredReason, String employeeId, String remark, String taskId) {
        RequestBean requestBean;
        String timeStr = currentTimestamp();
        String postUrl = escortBaseUrl + declaredPath + buildCommonQuery(timeStr);

        Map<String, String> bodyValus = new HashMap<>();
        bodyValus.put("declaredReason", declaredReason);
        bodyValus.put("employeeId", employeeId);
        bodyValus.put("remark", remark);
        bodyValus.put("taskId", taskId);
        signParams(bodyValus);
        requestBean = createRequest(postUrl, bodyValus);

        return requestBean;
    }

    /**
     * 查询申报列表
     */
    public RequestBean listDeclaredTasks(String approveResult, String lineIds) {
        RequestBean requestBean;
        String timeStr = currentTimestamp();
        String postUrl = escortBaseUrl + declaredListPath + buildCommonQuery(timeStr);

        Map<String, String> bodyValus = new HashMap<>();
        bodyValus.put("approveResult", approveResult);
        // lineIds travels as a single string value; any list format is up to the caller.
        bodyValus.put("lineIds", lineIds);
        signParams(bodyValus);
        requestBean = createRequest(postUrl, bodyValus);

        return requestBean;
    }

    /**
     * 按货道分组查询任务
     */
    public RequestBean queryTasksByLine(String status, String lineIds) {
        RequestBean requestBean;
        String timeStr = currentTimestamp();
        String postUrl = escortBaseUrl + groupByLinePath + buildCommonQuery(timeStr);

        Map<String, String> bodyValus = new HashMap<>();
        bodyValus.put("lineIds", lineIds);
        bodyValus.put("status", status);
        signParams(bodyValus);
        requestBean = createRequest(postUrl, bodyValus);

        return requestBean;
    }

    /**
     * 按货道和状态查询任务
     */
    public RequestBean queryLineStatus(String status, String lineId) {
        RequestBean requestBean;
        String timeStr = currentTimestamp();
        String postUrl = escortBaseUrl + lineStatusPath + buildCommonQuery(timeStr);

        Map<String, String> bodyValus = new HashMap<>();
        // This endpoint takes a single lineId, while queryTasksByLine takes the plural lineIds
        // key.
        bodyValus.put("lineId", lineId);
        bodyValus.put("status", status);
        signParams(bodyValus);

        requestBean = createRequest(postUrl, bodyValus);

        return requestBean;
    }
}
