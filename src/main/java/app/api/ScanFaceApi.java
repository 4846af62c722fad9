/*
 * Builds request objects for querying and saving scan-face device records and for listing scan
 * places. Each method takes one timestamp for the common query, fills and signs a HashMap, and
 * returns createRequest's result. Both save methods post to the same path; they differ only in
 * whether a sparrow key is sent. The class holds no state.
 */
package app.api;

import android.content.Context;

import com.melsafen.cn.core.net.RequestBean;

import java.util.HashMap;
import java.util.Map;

public class ScanFaceApi extends BaseApi {
    public ScanFaceApi(Context context) {
        super(context);
    }

    public RequestBean queryScanFace(String vmCode, String snIpc, String snScanFace, String loginName) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/query/scan_face" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("vmCode", vmCode);
        params.put("snIpc", snIpc);
        params.put("snScanFace", snScanFace);
        params.put("loginName", loginName);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * placeName is sent under placeId, and sparrow is sent as a decimal string. The url argument
     * is a form value, while apiUrl is the endpoint.
     */
    public RequestBean saveScanFaceWithSparrow(String userName, String vmCode, String snIpc, String snScanFace, String url, String placeName, int sparrow) {
        String timestamp = currentTimestamp();
        String apiUrl = escortBaseUrl + "/cli/save/scan_face" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("vmCode", vmCode);
        params.put("snIpc", snIpc);
        params.put("snScanFace", snScanFace);
        params.put("url", url);
        params.put("placeId", placeName);
        params.put("sparrow", String.valueOf(sparrow));
        signParams(params);
        return createRequest(apiUrl, params);
    }

    /**
     * Posts the same keys as saveScanFaceWithSparrow except sparrow, which is absent from the map
     * rather than empty.
     */
    public RequestBean saveScanFace(String userName, String vmCode, String snIpc, String snScanFace, String url, String placeName) {
        String timestamp = currentTimestamp();
        String apiUrl = escortBaseUrl + "/cli/save/scan_face" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("vmCode", vmCode);
        params.put("snIpc", snIpc);
        params.put("snScanFace", snScanFace);
        params.put("url", url);
        params.put("placeId", placeName);
        signParams(params);
        return createRequest(apiUrl, params);
    }

    public RequestBean getScanPlaces() {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/scan/get_places" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        // The empty map is still passed to signParams, keeping the same signing step as requests
        // that carry arguments.
        signParams(params);
        return createRequest(url, params);
    }
}
