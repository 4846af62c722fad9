/*
 * Builds request objects for the picking, stock and gravity channel endpoints under escortBaseUrl.
 * The endpoint paths are final fields. Every public method repeats one sequence: take a fresh
 * timestamp, join escortBaseUrl, the path and buildCommonQuery(timestamp) into a URL, put the
 * call's parameters into a string map, hand the complete map to signParams, and return the
 * RequestBean made by createRequest. The only fields are these fixed paths, so calls share no
 * changing state and can be made in any order. Integer arguments are always sent as decimal text,
 * and a few keys carry constant values that callers cannot change.
 */
package app.api;

import android.content.Context;

import com.melsafen.cn.core.net.RequestBean;

import java.util.HashMap;
import java.util.Map;

/**
 * pickRequests 拣货相关接口 (path "/cli/" 前缀)
 */
public class PickRequests extends BaseApi {

    public PickRequests(Context context) {
        super(context);
    }

    /**
     * Each path is concatenated directly after escortBaseUrl with no separator added, so the
     * leading slash is part of every path string. All paths down to stockTmpListPath sit under
     * /cli/pick/.
     */
    private final String addGroupPath = "/cli/pick/add_group";
    private final String updateGroupPath = "/cli/pick/update_group";
    private final String deleteGroupVmPath = "/cli/pick/delete_group_vm";
    private final String deleteGroupPath = "/cli/pick/delete_group";
    private final String groupListPath = "/cli/pick/group_list";
    private final String vmListPath = "/cli/pick/vm_list";
    private final String productDetailPath = "/cli/pick/product_detail";
    private final String deleteStockPath = "/cli/pick/delete_stock";
    private final String stockListPath = "/cli/pick/stock_list";
    private final String stockGroupPath = "/cli/pick/stock_group";
    private final String stockGroupTimePath = "/cli/pick/stock_group_time";
    private final String stockGroupDetailPath = "/cli/pick/stock_group_detail";
    private final String stockDetailPath = "/cli/pick/stock_detail";
    private final String stockDailyPath = "/cli/pick/stock_daily";
    private final String stockListAddPath = "/cli/pick/stockList_add";
    private final String stockBatchAddPath = "/cli/pick/stock_batchAdd";
    private final String groupVmsPath = "/cli/pick/group_vms";
    private final String deleteTmpStockPath = "/cli/pick/delete_tmp_stock";
    private final String stockTmpListPath = "/cli/pick/stock_tmp_list";
    /**
     * The two gravity paths sit directly under /cli/ without the pick segment. Their methods also
     * use camelCase keys (vmCode, jsonReq) instead of the snake_case keys used everywhere else in
     * this class.
     */
    private final String findGravityVmChannelPath = "/cli/find_gravity_vm_channel";
    private final String saveGravityVmChannelPath = "/cli/save_gravity_vm_channel";



    /**
     * org6Id is sent as decimal text, for example 12 becomes "12". The key strings, operater
     * included, are sent exactly as written, so renaming a key changes what the request carries.
     */
    public RequestBean addGroup(String vmCode, String groupName, int org6Id, String operater) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + addGroupPath + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("vm_code", vmCode);
        params.put("group_name", groupName);
        params.put("org6_id", String.valueOf(org6Id));
        params.put("operater", operater);

        // All four parameters are in the map before signParams is called, so it sees the full set.
        // New keys must be added above this line.
        signParams(params);
        return createRequest(url, params);
    }
    public RequestBean deleteGroup(int groupId) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + deleteGroupPath + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("group_id", String.valueOf(groupId));

        signParams(params);
        return createRequest(url, params);
    }
    public RequestBean deleteGroupVm(String vmCode, int groupId) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + deleteGroupVmPath + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("vm_code", vmCode);
        params.put("group_id", String.valueOf(groupId));

        signParams(params);
        return createRequest(url, params);
    }
    /**
     * Sends only vm_code. Unlike productDetail and deleteTmpStock, no stock_id goes into the map.
     */
    public RequestBean deleteStock(String vmCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + deleteStockPath + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("vm_code", vmCode);

        signParams(params);
        return createRequest(url, params);
    }


    public RequestBean deleteTmpStock(String stockId) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + deleteTmpStockPath + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        // String.valueOf on a String returns the same text unchanged, but a null stockId becomes
        // the four-letter text "null" rather than a null map value.
        params.put("stock_id", String.valueOf(stockId));

        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean findGravityVmChannel(String vmCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + findGravityVmChannelPath + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        // The key is vmCode, not the vm_code used by the pick methods above.
        params.put("vmCode", vmCode);

        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean groupList(int org6Id) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + groupListPath + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("org6_id", String.valueOf(org6Id));

        signParams(params);
        return createRequest(url, params);
    }

    /**
     * groupId and org6Id are both converted with String.valueOf, so groupVms(3, 12) sends group_id
     * "3" and org6_id "12".
     */
    public RequestBean groupVms(int groupId, int org6Id) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + groupVmsPath + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("group_id", String.valueOf(groupId));
        params.put("org6_id", String.valueOf(org6Id));

        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean productDetail(String vmCode, String stockId) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + productDetailPath + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("vm_code", vmCode);
        params.put("stock_id", stockId);

        signParams(params);
        return createRequest(url, params);
    }

    /**
     * jsonReq goes in as one string value. Any JSON it holds is assembled by the caller and is not
     * parsed or checked here.
     */
    public RequestBean saveGravityVmChannel(String jsonReq) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + saveGravityVmChannelPath + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("jsonReq", jsonReq);

        signParams(params);
        return createRequest(url, params);
    }





    /**
     * Takes stockId as a String and stores it directly, while stockDetail takes an int. Either way
     * the map only holds text.
     */
    public RequestBean batchAddStock(int org6Id, String vmCode, String stockId, String createdBy) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + stockBatchAddPath + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("org6_id", String.valueOf(org6Id));
        params.put("vm_code", vmCode);
        params.put("stock_id", stockId);
        // type is fixed at "1" for every call, so callers of this method cannot send any other
        // type.
        params.put("type", "1");
        params.put("created_by", createdBy);
        signParams(params);
        return createRequest(url, params);
    }



    /**
     * stockId is converted with String.valueOf, so 40 becomes "40". An int argument can never
     * produce an empty or null value here.
     */
    public RequestBean stockDetail(int stockId) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + stockDetailPath + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("stock_id", String.valueOf(stockId));

        signParams(params);
        return createRequest(url, params);
    }

    /**
     * org6Id arrives as a String and is stored unchanged, unlike the int versions elsewhere. A
     * null argument therefore stays a null map value, while the int methods always produce digits
     * such as "7".
     */
    public RequestBean stockGroup(String  org6Id) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + stockGroupPath + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("org6_id", org6Id);
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean stockGroupDetail(int org6Id, String createTime) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + stockGroupDetailPath + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("org6_id", String.valueOf(org6Id));
        params.put("create_time", createTime);
        signParams(params);
        return createRequest(url, params);
    }


    /**
     * Sends the same org6_id and create_time pair as stockGroupDetail. The two methods differ only
     * in the endpoint path.
     */
    public RequestBean stockGroupTime(int org6Id, String createTime) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + stockGroupTimePath + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("org6_id", String.valueOf(org6Id));
        params.put("create_time", createTime);
        signParams(params);
        return createRequest(url, params);
    }



    public RequestBean stockList(int org6Id) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + stockListPath + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("org6_id", String.valueOf(org6Id));

        signParams(params);
        return createRequest(url, params);
    }
    /**
     * The two counts are ints turned into text, so vmStockUpNum 5 and absenceVmStockNum 2 are sent
     * as "5" and "2". product is passed as one string in whatever form the caller built.
     */
    public RequestBean addStockList(int org6Id,String vmCode,int vmStockUpNum,int absenceVmStockNum,String createdBy,String product) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + stockListAddPath + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("org6_id", String.valueOf(org6Id));
        params.put("vm_code", vmCode);
        params.put("vm_stock_up_num", String.valueOf(vmStockUpNum));
        params.put("absence_vm_stock_num", String.valueOf(absenceVmStockNum));
        // type and is_effective are both fixed at "1" for every call made through this method.
        params.put("type", "1");
        params.put("is_effective", "1");
        params.put("created_by", createdBy);
        params.put("product", product);

        signParams(params);
        return createRequest(url, params);
    }
    public RequestBean stockTmpList(int org6Id) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + stockTmpListPath + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("org6_id", String.valueOf(org6Id));

        signParams(params);
        return createRequest(url, params);
    }


    /**
     * Uses the same keys as addGroup except that group_id takes the place of org6_id. Apart from
     * that, only the path differs.
     */
    public RequestBean updateGroup(String vmCode, String groupName, int groupId, String operater) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + updateGroupPath + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("vm_code", vmCode);
        params.put("group_name", groupName);
        params.put("group_id", String.valueOf(groupId));
        params.put("operater", operater);

        signParams(params);
        return createRequest(url, params);
    }


    /**
     * Sends the same group_id and org6_id pair as groupVms. The two methods differ only in the
     * endpoint path.
     */
    public RequestBean vmList(int groupId, int org6Id) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + vmListPath + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("group_id", String.valueOf(groupId));
        params.put("org6_id", String.valueOf(org6Id));

        signParams(params);
        return createRequest(url, params);
    }








}
