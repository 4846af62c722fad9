/*
 * Builds the two warning-list requests. Each reads one timestamp for the common query, fills and
 * signs a HashMap, and returns createRequest's result. The methods share no state.
 */
package app.api;

import android.content.Context;

import com.melsafen.cn.core.net.RequestBean;

import java.util.HashMap;
import java.util.Map;

public class WarnApi extends BaseApi {
    public WarnApi(Context context) {
        super(context);
    }

    public RequestBean listWarnByVmCodes(String vmCodes) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/list_warn_by_vm_codes" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vmCodes", vmCodes);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * machineCode is sent as vmCodes, like listWarnByVmCodes, and machineNumber is sent under vMap
     * as given.
     */
    public RequestBean listWarnInfo(String machineCode, String machineNumber) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/list_warn_info" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vmCodes", machineCode);
        params.put("vMap", machineNumber);
        signParams(params);
        return createRequest(url, params);
    }
}
