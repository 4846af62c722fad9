/*
 * Builds signed requests for the notification endpoints under escortBaseUrl: fetching tips, paging
 * through notices, marking one notice read and deleting several. Each method takes a fresh
 * timestamp, appends buildCommonQuery, fills a HashMap, calls signParams and returns the
 * RequestBean from createRequest.
 */
package app.api;

import android.content.Context;

import com.melsafen.cn.core.net.RequestBean;

import java.util.HashMap;
import java.util.Map;

public class NotifyApi extends BaseApi {
    public NotifyApi(Context appContext) {
        super(appContext);
    }

    public RequestBean fetchTips() {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/tips" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * max is sent as count and offset as offset, both as decimal strings; for example offset 20
     * with max 10 sends count="10" and offset="20".
     */
    public RequestBean fetchNotify(int status, int offset, int max) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/fetch_notify" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(status));
        params.put("count", String.valueOf(max));
        params.put("offset", String.valueOf(offset));
        signParams(params);

        return createRequest(url, params);
    }

    public RequestBean markNotifyRead(int id) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/read_notify" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * ids is one string formatted by the caller, while markNotifyRead takes a single int id.
     */
    public RequestBean deleteNotify(String ids) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/del_notify" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        signParams(params);

        return createRequest(url, params);
    }
}
