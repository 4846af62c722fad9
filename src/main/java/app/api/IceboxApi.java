/*
 * Builds request objects for ice-box, box, temperature, supply and machine-reboot endpoints under
 * escortBaseUrl. Every method follows the same sequence: read one timestamp from currentTimestamp,
 * append buildCommonQuery(timestamp) to the endpoint path, fill a HashMap with form keys taken
 * from the arguments, pass that map to signParams, and give the URL and map to createRequest. The
 * methods keep no state of their own beyond what BaseApi holds, so they can be called in any
 * order. Each call returns its own RequestBean.
 */
package app.api;

import android.content.Context;

import com.melsafen.cn.core.net.RequestBean;

import java.util.HashMap;
import java.util.Map;

public class IceboxApi extends BaseApi {
    /**
     * The context is only forwarded to BaseApi; this class declares no fields.
     */
    public IceboxApi(Context context) {
        super(context);
    }

    /**
     * machineNumber is sent as its decimal string under status, and vms is sent under innerCodes.
     * For example, suspendSale("V1", 0) yields innerCodes=V1 and status=0.
     */
    public RequestBean suspendSale(String vms, int machineNumber) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/icebox/suspendSale" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("innerCodes", vms);
        params.put("status", String.valueOf(machineNumber));
        // signParams is called only after every key is in the map, and all signed builders in
        // these files keep this order.
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * gravityBox is put under the vmCode key and the vmCode argument under qrCode. The server sees
     * only the keys, so what goes where is decided by argument position.
     */
    public RequestBean bindGravityBox(String gravityBox, String vmCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/icebox/bind_gravity_box" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vmCode", gravityBox);
        params.put("qrCode", vmCode);
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean checkGravityBoxBind(String result) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/icebox/check_gravity_box_bind" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vmCode", result);
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean getAdviceList(String vmCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/icebox/get_advice_list" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vmCode", vmCode);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * Although this uses the supply path, the goods number is sent under the vmCode key.
     */
    public RequestBean getAliPictures(String goodsNo) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/supply/get_ali_pictures" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vmCode", goodsNo);
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean getIceboxStockAndLoss(String iceBoxCodes) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/icebox/get_icebox_stockandloss" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vms", iceBoxCodes);
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean openAllBoxes(String vmCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/box/open_all" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vmCode", vmCode);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * As in getAliPictures, goodsNo travels under the vmCode key.
     */
    public RequestBean openSelectBox(String goodsNo) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/box/openSelectBox" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vmCode", goodsNo);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * The single code goes under the plural key innerCodes, the same key suspendSale uses.
     */
    public RequestBean getVmStatus(String vmCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/icebox/getVmStatus" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("innerCodes", vmCode);
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean getVmTemperatureState(String vmCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/icebox/get_vm_temperature_state" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vmCode", vmCode);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * Unlike getVmTemperatureState, which uses the icebox path and a vmCode key, this uses the box
     * path and the vmCodes key.
     */
    public RequestBean getVmTemperatures(String vmCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/box/get_vm_temperatures" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vmCodes", vmCode);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * The argument is sent under loginName.
     */
    public RequestBean getHtmlToken(String vmCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/tri/get_html_token" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("loginName", vmCode);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * recommendVmCodes is sent as iceVmCodes and noUploadVmCodes as noIceVmCodes, the same two
     * keys listAllVmsProducts fills.
     */
    public RequestBean getRecommendStock(String recommendVmCodes, String noUploadVmCodes) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/supply/get_recommend_stock" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("iceVmCodes", recommendVmCodes);
        params.put("noIceVmCodes", noUploadVmCodes);
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean showVmModel(String vmCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/supply/show_vm_model" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vmCode", vmCode);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * The first argument is put under date and the second under vmCodes.
     */
    public RequestBean getEstimateByVmCodes(String vmCode, String date) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/supply/get_estimate_by_vmCodes" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("date", vmCode);
        params.put("vmCodes", date);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * Uses the same endpoint as getEstimateByVmCodes with the same date and vmCodes placement, and
     * adds a constant isQuerySale of "true" plus types under iceVmCodes.
     */
    public RequestBean getEstimateWithSale(String vmCode, String date, String types) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/supply/get_estimate_by_vmCodes" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("isQuerySale", "true");
        params.put("date", vmCode);
        params.put("vmCodes", date);
        params.put("iceVmCodes", types);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * Arguments map to keys by position: vm to vmCode, count to warn, result to qrString,
     * iceVmCodes to data, mobile to lng, data to lat, and noUploadVmCodes to masterVmCode.
     */
    public RequestBean submitStock(String vm, int count, String result, String iceVmCodes, String mobile, String data, String noUploadVmCodes) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/supply/submit_stock" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vmCode", vm);
        params.put("warn", String.valueOf(count));
        params.put("qrString", result);
        params.put("data", iceVmCodes);
        params.put("lng", mobile);
        params.put("lat", data);
        // Only masterVmCode is guarded: a null noUploadVmCodes becomes an empty string, while the
        // other arguments go into the HashMap unchanged, null included.
        params.put("masterVmCode", noUploadVmCodes == null ? "" : noUploadVmCodes);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * number is sent as its decimal string under dayType. For example, 7 becomes dayType=7.
     */
    public RequestBean listVmsProducts(String goodsNos, int number) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/supply/list_vms_products" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vmCodes", goodsNos);
        params.put("dayType", String.valueOf(number));
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean listAllVmsProducts(String iceVmCodes, String masterVmCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/supply/list_all_vms_products" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("iceVmCodes", iceVmCodes);
        params.put("noIceVmCodes", masterVmCode);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * Uses the singular innerCode key, which getRebootRecords also uses.
     */
    public RequestBean rebootVm(String vmCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/vm/reboot" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("innerCode", vmCode);
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean getRebootRecords(String vmCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/vm/reboot/record" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("innerCode", vmCode);
        // The record count is fixed at the constant "20", so callers cannot ask for more or fewer
        // records.
        params.put("limitSize", "20");
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * goodsNO is sent as vmCode, the vmCode argument as state, and innerCode as loginName.
     */
    public RequestBean setVmTemperatureState(String goodsNO, String vmCode, String innerCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/icebox/set_vm_temperature_state" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vmCode", goodsNO);
        params.put("state", vmCode);
        params.put("loginName", innerCode);
        signParams(params);
        return createRequest(url, params);
    }
}
