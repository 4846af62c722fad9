/*
 * Builds the signed request that lists an organisation's supplier repair orders within a time
 * range and with a status. It follows BaseApi's timestamp, query, sign and wrap sequence.
 */
package app.api;

import android.content.Context;

import com.melsafen.cn.core.net.RequestBean;

import java.util.HashMap;
import java.util.Map;

public class FaultApi extends BaseApi {
    public FaultApi(Context context) {
        super(context);
    }

    /**
     * 查询供应商报修单列表
     *
     * @param organId
     * @param startTime
     * @param endTime
     * @param status
     * @return
     */
    public RequestBean getFaultListByOrgId(String organId, String startTime, String endTime, String status) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/get_fault_list_by_org_id" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // The organId argument goes out under the key orgId, and that key name is what enters the
        // signed text.
        map.put("orgId", organId);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("status", status);
        signParams(map);
        return createRequest(url, map);
    }

}
