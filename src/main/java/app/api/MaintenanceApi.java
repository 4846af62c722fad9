/*
 * Builds request descriptions for the repair-ticket endpoints under inspectionBaseUrl, plus one
 * employee lookup under escortBaseUrl and an unsigned export link. Most methods use the shared
 * sequence of a fresh timestamp, buildCommonQuery appended to the path, a HashMap of arguments,
 * signParams and createRequest. saveRepair, distribute, doRepair and submitMessage differ. They
 * URL-encode every value as UTF-8 into a second map and compute the signature from the unencoded
 * map. They then store that signature under the sign key of the encoded map and send only the
 * encoded map. exportOrgData skips signing and returns a RequestBean of type 2 with the caller's
 * query string appended.
 */
package app.api;

import android.content.Context;

import com.melsafen.cn.core.net.RequestBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MaintenanceApi extends BaseApi {
    public MaintenanceApi(Context appContext) {
        super(appContext);
    }

    /**
     * Unlike listRepairs, this always sends orgId and orgType as empty strings and has no search
     * key; account goes out under operator.
     */
    public RequestBean listCallRepairs(String account, String templateId, String begin, String end,
                                String sort, String modelId, String status, String operation) {
        String nowTS = currentTimestamp();
        String url = inspectionBaseUrl + "/maintenance/getCallRepairList" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("operator", account);
        params.put("templateId", templateId);
        params.put("begin", begin);
        params.put("end", end);
        params.put("sort", sort);
        params.put("modelId", modelId);
        params.put("status", status);
        params.put("operation", operation);
        params.put("orgId", "");
        params.put("orgType", "");
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * Builds the same request as listTemplates: same getTemplateList path and the single account
     * key.
     */
    public RequestBean listTemplatesByAccount(String account) {
        String nowTS = currentTimestamp();
        String url = inspectionBaseUrl + "/maintenance/getTemplateList" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        signParams(params);

        return createRequest(url, params);
    }

    public RequestBean listOrgs(String account) {
        String nowTS = currentTimestamp();
        String url = inspectionBaseUrl + "/maintenance/getOrgs" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * The qrcode argument is sent under the templateId key, the same key getRepairTemplateItem
     * uses for its argument.
     */
    public RequestBean listNodes(String account, String qrcode) {
        String nowTS = currentTimestamp();
        String url = inspectionBaseUrl + "/maintenance/getNodeList" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("templateId", qrcode);
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * Sends the same ten filter keys as getStatusRepairNum, with account again under operator,
     * plus a search key; every value is put as given, including null.
     */
    public RequestBean listRepairs(String account, String templateId, String begin, String end,
                                String sort, String modelId, String status, String operation,
									String orgId, String orgType, String search) {
        String nowTS = currentTimestamp();
        String url = inspectionBaseUrl + "/maintenance/getRepairList" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("operator", account);
        params.put("templateId", templateId);
        params.put("begin", begin);
        params.put("end", end);
        params.put("sort", sort);
        params.put("modelId", modelId);
        params.put("status", status);
        params.put("operation", operation);
        params.put("orgId", orgId);
        params.put("orgType", orgType);
		params.put("search", search);
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * nodeId is sent under the optionId key.
     */
    public RequestBean listSolutions(String nodeId) {
        String nowTS = currentTimestamp();
        String url = inspectionBaseUrl + "/maintenance/getSolutionList" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("optionId", nodeId);
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * The int orgId goes out as a decimal string under the operation key; for example 12 becomes
     * operation="12".
     */
    public RequestBean listModels(String account, int orgId) {
        String nowTS = currentTimestamp();
        String url = inspectionBaseUrl + "/maintenance/getModelList" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("operation", String.valueOf(orgId));
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * Arguments are renamed on the way: account becomes creator, content msgContent, addressName
     * nodeAddress, addressId nodeId, optionName nodeName, qrCode modelId, qrcodeId templateId and
     * operator creatorName, while the four org levels go out as orgId1 to orgId4.
     */
    public RequestBean saveRepair(String cateList, String account, String images, String content,
                                     String addressName, String addressId, String optionName,
                                     String modelName, String qrCode, String provinceId,
                                     String districtId, String towerId, String floorId,
                                     String qrcodeId, String vmCode, String operator) {
        String nowTS = currentTimestamp();
        String url = inspectionBaseUrl + "/maintenance/saveRepair" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("cateList", cateList);
        params.put("creator", account);
        params.put("images", images);
        params.put("msgContent", content);
        params.put("nodeAddress", addressName);
        params.put("nodeId", addressId);
        params.put("nodeName", optionName);
        params.put("modelName", modelName);
        params.put("modelId", qrCode);
        params.put("orgId1", provinceId);
        params.put("orgId2", districtId);
        params.put("orgId3", towerId);
        params.put("orgId4", floorId);
        params.put("templateId", qrcodeId);
        params.put("vmCode", vmCode);
        params.put("creatorName", operator);

        // Each value is URL-encoded as UTF-8 into params2; for example "a b" becomes "a+b" and
        // each non-ASCII character becomes its UTF-8 bytes as %XX escapes. URLEncoder.encode
        // throws NullPointerException on a null value, and the catch below does not handle it, so
        // every argument must be non-null.
        Map<String, String> params2 = new HashMap<>();
        for (Map.Entry<String, String> entry: params.entrySet()) {
            String value = entry.getValue();
            try {
                value = URLEncoder.encode(value, "utf-8");
                params2.put(entry.getKey(), value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        for (Map.Entry<String, String> entry : params2.entrySet()) {
        }

        // The signature is computed over the raw values in params, not the encoded ones. It is
        // added to params2 after the encoding loop, so the sign value itself is never URL-encoded,
        // and params2 is the map that gets sent.
        params2.put("sign", signParams(params));

        return createRequest(url, params2);
    }

    public RequestBean listTemplates(String account) {
        String nowTS = currentTimestamp();
        String url = inspectionBaseUrl + "/maintenance/getTemplateList" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        signParams(params);

        return createRequest(url, params);
    }

    public RequestBean getRepairItem(int repairId) {
        String nowTS = currentTimestamp();
        String url = inspectionBaseUrl + "/maintenance/getRepairItem" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("repairId", String.valueOf(repairId));
        signParams(params);

        return createRequest(url, params);
    }

    public RequestBean getRepairTemplateItem(String qrcode) {
        String nowTS = currentTimestamp();
        String url = inspectionBaseUrl + "/maintenance/getRepairTemplateItem" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("templateId", qrcode);
        signParams(params);

        return createRequest(url, params);
    }

    public RequestBean getStatusRepairNum(String account, String templateId, String begin, String end,
                                   String sort, String modelId, String status, String operation,
									   String orgId, String orgType) {
        String nowTS = currentTimestamp();
        String url = inspectionBaseUrl + "/maintenance/getStatusRepairNum" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("operator", account);
        params.put("templateId", templateId);
        params.put("begin", begin);
        params.put("end", end);
        params.put("sort", sort);
        params.put("modelId", modelId);
        params.put("status", status);
        params.put("operation", operation);
        params.put("orgId", orgId);
        params.put("orgType", orgType);
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * distributeParam is a single string built by the caller; it goes through the same encode,
     * sign the raw map, send the encoded map sequence as saveRepair.
     */
    public RequestBean distribute(String distributeParam) {
        String nowTS = currentTimestamp();
        String url = inspectionBaseUrl + "/maintenance/distribute" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("distributeParam", distributeParam);

        Map<String, String> params2 = new HashMap<>();
        for (Map.Entry<String, String> entry: params.entrySet()) {
            String value = entry.getValue();
            try {
                value = URLEncoder.encode(value, "utf-8");
                params2.put(entry.getKey(), value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        for (Map.Entry<String, String> entry : params2.entrySet()) {
        }

        params2.put("sign", signParams(params));

        return createRequest(url, params2);
    }

    /**
     * Same encode and sign sequence as distribute, with maintainParam as the only value.
     */
    public RequestBean doRepair(String maintainParam) {
        String nowTS = currentTimestamp();
        String url = inspectionBaseUrl + "/maintenance/doRepair" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("maintainParam", maintainParam);

        Map<String, String> params2 = new HashMap<>();
        for (Map.Entry<String, String> entry: params.entrySet()) {
            String value = entry.getValue();
            try {
                value = URLEncoder.encode(value, "utf-8");
                params2.put(entry.getKey(), value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        for (Map.Entry<String, String> entry : params2.entrySet()) {
        }

        params2.put("sign", signParams(params));

        return createRequest(url, params2);
    }

    /**
     * images is sent under the singular image key and detail under name; repairId is a String
     * here, while getRepairItem takes an int.
     */
    public RequestBean submitMessage(String account, String images, String content, String detail,
                                     String repairId) {
        String nowTS = currentTimestamp();
        String url = inspectionBaseUrl + "/maintenance/commintMsg" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("image", images);
        params.put("msgContent", content);
        params.put("name", detail);
        params.put("repairId", repairId);

        // Encoded the same way as in saveRepair, so a null argument throws before any request is
        // built.
        Map<String, String> params2 = new HashMap<>();
        for (Map.Entry<String, String> entry: params.entrySet()) {
            String value = entry.getValue();
            try {
                value = URLEncoder.encode(value, "utf-8");
                params2.put(entry.getKey(), value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // As in saveRepair, the signature covers the unencoded values and is added to the encoded
        // map afterwards.
        params2.put("sign", signParams(params));

        return createRequest(url, params2);
    }

    /**
     * Uses escortBaseUrl rather than inspectionBaseUrl, and the keyword argument is sent as
     * loginName.
     */
    public RequestBean listDeployRevokeEmps(String keyword) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/deploy_revoke_vm/get_emps_list" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("loginName", keyword);
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * Returns a bare RequestBean with only type 2 and a URL: no timestamp, common query, parameter
     * map or signature. params is appended after the question mark unchanged, so the caller must
     * pass an already encoded query such as a=1&b=2.
     */
    public RequestBean exportOrgData(String params) {
        String url = inspectionBaseUrl + "/maintenanceReport/exportOrgData?" + params;

        RequestBean requestBean = new RequestBean();
        requestBean.setType(2);
        requestBean.setUrl(url);
        return requestBean;
    }
}
