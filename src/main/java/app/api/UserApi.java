/*
 * Builds request objects for login, access checks, password updates, click tracking, print-product
 * lists and tile-line queries under escortBaseUrl. Most methods use the shared pattern: one
 * timestamp, buildCommonQuery, a filled HashMap, signParams, then createRequest. login adds no
 * signature at all. checkAcl skips signParams and puts its own time and sign fields, derived from
 * the current clock through DateUtils.sign. The class holds no state.
 */
package app.api;

import android.content.Context;

import com.melsafen.cn.core.net.RequestBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.util.DateUtils;

public class UserApi extends BaseApi {
    public UserApi(Context context) {
        super(context);
    }

    /**
     * from goes to user_name, adviceCode to push_method, info to type and address to message_id.
     * The key from itself always carries the constant "1", not the from argument, and app is
     * likewise fixed at "1".
     */
    public RequestBean addClick(String userId, String from, String adviceCode, String info, String address) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/add_click" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("user_name", from);
        params.put("app", "1");
        params.put("push_method", adviceCode);
        params.put("from", "1");
        params.put("type", info);
        params.put("message_id", address);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * task is sent as loginName.
     */
    public RequestBean tryDeletePrintErrorData(String vm, String task) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/try_delete_print_error_data" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vmCode", vm);
        params.put("loginName", task);
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean findPrintProductList(String vm) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/find_print_product_list" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vmCode", vm);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * from is fixed at "1", and the argument is sent as loginName.
     */
    public RequestBean getBounceInfo(String vm) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/get_bounce_info" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("from", "1");
        params.put("loginName", vm);
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean getTileLinesByLoginName(String loginName) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/supply/get_tile_lines_by_loginName" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * isTask selects the optional key: 1 sends isTask=true, 2 sends isTask=false, and any other
     * value, such as 0, leaves the key out, which matches getTileLinesByLoginName.
     */
    public RequestBean getTileLinesByLoginNameAndType(String loginName, int isTask) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/supply/get_tile_lines_by_loginName" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        if (isTask == 1) {
            params.put("isTask", String.valueOf(true));
        } else if (isTask == 2) {
            params.put("isTask", String.valueOf(false));
        }
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean getUserExpired(String userName) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/tri/get_user_expired" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("loginName", userName);
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean getVmListInfoByOrg(String orgId) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/vm_list_info_by_uid_org_id" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("orgIds", orgId);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * This method makes its own time and sign fields instead of calling signParams.
     */
    public RequestBean checkAcl(String loginName) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/checkAcl" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("login_name", loginName);
        // The locale affects only the calendar's conventions; getTimeInMillis still gives the
        // current instant.
        Calendar calendar = Calendar.getInstance(Locale.CHINESE);
        long millis = calendar.getTimeInMillis();
        // The pattern is formatted in the device's default time zone, so time shows local
        // wall-clock seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataTimeStr = sdf.format(new Date(millis));
        params.put("time", dataTimeStr);
        // Both time and sign come from the same millis, so they describe one instant. For example,
        // millis 12345678 gives seconds 12345, and "12345" joined with the fixed suffix is what
        // gets signed.
        String sign = DateUtils.sign(String.valueOf(millis / 1000) + "YOUR_SIGN_SECRET");
        params.put("sign", sign);
        return createRequest(url, params);
    }

    /**
     * The map is not passed to signParams. The timestamp used in the common query is repeated as
     * ctime, and source is sent as its decimal ptype.
     */
    public RequestBean login(String username, String password, int source) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/login" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("login_name", username);
        params.put("password", password);
        params.put("ptype", String.valueOf(source));
        params.put("ctime", timestamp);
        return createRequest(url, params);
    }

    /**
     * userId is sent as password and username as token.
     */
    public RequestBean updatePwd(String userId, String username) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/update_pwd" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("password", userId);
        params.put("token", username);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * vmCode is sent whole under jsonReq.
     */
    public RequestBean savePrintProduct(String vmCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/save_print_product" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("jsonReq", vmCode);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * task is sent under productIds, and vm under vmCode.
     */
    public RequestBean updatePrintSuccess(String vm, String task) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/update_print_success" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vmCode", vm);
        params.put("productIds", task);
        signParams(params);
        return createRequest(url, params);
    }
}
