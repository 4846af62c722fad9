/*
 * Builds request objects for task acceptance, job listing, step and remark commits, and step file
 * uploads under escortBaseUrl. Most methods share one pattern: one timestamp feeds
 * buildCommonQuery, the arguments fill a HashMap, signParams processes the filled map, and
 * createRequest wraps URL and map. uploadStepFile is the only exception. It puts its values in the
 * query string and returns a hand-built RequestBean whose body describes a file part. The methods
 * share no state.
 */
package app.api;

import android.content.Context;

import com.melsafen.cn.core.net.RequestBean;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class JobApi extends BaseApi {
    public JobApi(Context context) {
        super(context);
    }

    public RequestBean acceptTask(int taskCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/accept_task" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", String.valueOf(taskCode));
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * taskCode is sent as jobId, not taskId as in acceptTask.
     */
    public RequestBean commitRemark(int taskCode, String remark) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/commit_remark" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("jobId", String.valueOf(taskCode));
        params.put("remark", remark);
        // The same timestamp string that went into the common query is sent again as cts, so both
        // carry an identical value. A second call to currentTimestamp could return a different
        // one.
        params.put("cts", timestamp);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * task is sent as answer, adviceCode as lat and deviceInfo as lng; id and taskCode become
     * decimal itemId and jobId.
     */
    public RequestBean commitStep(int id, int taskCode, String task, String remark, String adviceCode, String deviceInfo) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/commit_step" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("itemId", String.valueOf(id));
        params.put("jobId", String.valueOf(taskCode));
        params.put("answer", task);
        params.put("remark", remark);
        params.put("lat", adviceCode);
        params.put("lng", deviceInfo);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * pageNumber is sent as count and pageSize as offset.
     */
    public RequestBean listJobs(int taskCode, int pageNumber, int pageSize) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/list_jobs" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", String.valueOf(taskCode));
        params.put("count", String.valueOf(pageNumber));
        params.put("offset", String.valueOf(pageSize));
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * taskCode is sent as status, pageSize as count, pageNumber as offset and filter as vmCode.
     */
    public RequestBean listTasks(int taskCode, int pageNumber, int pageSize, String filter) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/list_tasks" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(taskCode));
        params.put("count", String.valueOf(pageSize));
        params.put("offset", String.valueOf(pageNumber));
        params.put("vmCode", filter);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * The int argument is sent as taskId in decimal.
     */
    public RequestBean fetchTask(int pageNumber) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/fetch_task" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", String.valueOf(pageNumber));
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * Returns a request for a file upload instead of a signed form post. Ids and coordinates
     * travel in the URL, and the file is described in the body.
     */
    public RequestBean uploadStepFile(int jobId, int itemId, String fileName, String info, String address) {
        String timestamp = currentTimestamp();
        // jobId and itemId are appended as plain decimals, while info (as lat) and address (as
        // lng) pass through the single-argument URLEncoder.encode. A null info or address throws
        // NullPointerException there.
        String url = escortBaseUrl + "/upload" + buildCommonQuery(timestamp) + "&jobId=" + jobId + "&itemId=" + itemId + "&lat=" + URLEncoder.encode(info) + "&lng=" + URLEncoder.encode(address);
        RequestBean request = new RequestBean();
        // Type 1 is set by hand because this request skips createRequest and signParams.
        request.setType(1);
        request.setUrl(url);
        Map formDataMap = new HashMap<>();
        // The body holds two entries, partname with value filename and filepath holding the
        // fileName argument.
        formDataMap.put("partname", "filename");
        formDataMap.put("filepath", fileName);
        request.setBody(formDataMap);
        return request;
    }

    /**
     * vm is sent under org6Id.
     */
    public RequestBean queryLineTaskInfo(String vm) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/query_line_task_info" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("org6Id", vm);
        signParams(params);
        return createRequest(url, params);
    }
}
