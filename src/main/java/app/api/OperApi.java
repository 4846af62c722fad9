/*
 * Builds signed requests for operator tasks. These tasks are listing an operator's sites and
 * cabinets, switching line, getting and parsing mini-program codes, refreshing cabinet status in
 * bulk and the vm_weaning call. Each method uses BaseApi's sequence of timestamp, common query,
 * string map, signParams and createRequest.
 */
package app.api;

import android.content.Context;

import com.melsafen.cn.core.net.RequestBean;

import java.util.HashMap;
import java.util.Map;

public class OperApi extends BaseApi {

    public OperApi(Context context) {
        super(context);
    }

    /**
     * 查询运营人员点位及货柜列表
     *
     * @param loginName
     * @param organId
     * @return
     */
    public RequestBean getTileLinesByLoginName(String loginName, int organId) {
        String timestamp = currentTimestamp();
        // This call uses the supply path rather than oper; organId is an int sent as orgId.
        String url = escortBaseUrl + "/cli/supply/get_tile_lines_by_loginName" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("loginName", loginName);
        map.put("orgId", String.valueOf(organId));
        signParams(map);
        return createRequest(url, map);
    }


    /**
     * 切线
     *
     * @param operId
     * @param orgId
     * @param orgName
     * @return
     */
    public RequestBean changeLine(String operId, String orgId, String orgName) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/oper/change_line" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("operId", operId);
        map.put("orgId", orgId);
        map.put("orgName", orgName);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 获取小程序码
     *
     * @param vmCode
     * @param replenishSn
     * @param includeCabinet
     * @return
     */
    public RequestBean getQrcode(String vmCode, String replenishSn, int includeCabinet) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/oper/get_qrcode" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("vmCode", vmCode);
        map.put("replenishSn", replenishSn);
        // includeCabinet is an int sent as decimal text, e.g. 1 is signed as includeCabinet=1.
        map.put("includeCabinet", String.valueOf(includeCabinet));
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 批量刷新货柜状态
     *
     * @param eid
     * @param vmCodes
     * @return
     */
    public RequestBean getStatusByVms(int eid, String vmCodes) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/oper/get_status_by_vms" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // eid goes out as decimal text, and vmCodes as one string, encoded before signing.
        map.put("eid", String.valueOf(eid));
        map.put("vmCodes", vmCodes);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 解析小程序码
     *
     * @param qrcode
     * @return
     */
    public RequestBean parseQrcode(String qrcode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/oper/parse_qrcode" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // The scanned content is URL-encoded in UTF-8 before signing, so characters such as / and
        // = appear as %2F and %3D in the signed text.
        map.put("qrcode", qrcode);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * @param vmCode
     * @param replenishSn
     * @param subId
     * @return
     */
    public RequestBean vmWeaning(String vmCode, String replenishSn, String subId) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/oper/vm_weaning" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // All three fields are strings signed as given; the replenishSn key is the same one that
        // getQrcode sends.
        map.put("vmCode", vmCode);
        map.put("replenishSn", replenishSn);
        map.put("subId", subId);
        signParams(map);
        return createRequest(url, map);
    }

}
