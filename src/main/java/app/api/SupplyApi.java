/*
 * Builds requests for the replenishment service under boxmsBaseUrl. It covers login, provider and
 * product lookups, listing boxes, opening and cleaning them, and committing a supply. Unlike the
 * other API classes, these methods append no timestamp or common query to the URL and sign with
 * signReplenishParams instead of signParams. checkProviderProduct is the single exception: it uses
 * a fixed absolute URL with buildCommonQuery and signParams. Most calls carry innerCode and
 * providerId, which the caller passes on every call, because nothing is stored between calls.
 */
package app.api;

import android.content.Context;

import com.melsafen.cn.core.net.RequestBean;

import java.util.HashMap;
import java.util.Map;

public class SupplyApi extends BaseApi {
    public SupplyApi(Context appContext) {
        super(appContext);
    }

    /**
     * The URL is the bare path with no timestamp, and signReplenishParams is applied once the map
     * holds all five values.
     */
    public RequestBean login(String account, String loginName, String pwd, String innerCode, int providerId) {
        String url = boxmsBaseUrl + "/login";

        Map<String, String> params = new HashMap<>();
        params.put("innerCode", account);
        params.put("loginName", loginName);
        params.put("token", pwd);
        params.put("password", innerCode);
        params.put("providerId", String.valueOf(providerId));
        signReplenishParams(params);
        return createRequest(url, params);
    }

    /**
     * source is sent under periodId, the key getBoxes and reportOpenBoxes also use for their
     * period argument, and boxProduct goes out under boxProducts.
     */
    public RequestBean commitSupply(String innerCode, int providerId, String sn, int source,
                                    String boxProduct) {
        String url = boxmsBaseUrl + "/commit_supply";

        Map<String, String> params = new HashMap<>();
        params.put("innerCode", innerCode);
        params.put("providerId", String.valueOf(providerId));
        params.put("sn", sn);
        params.put("boxProducts", boxProduct);
        params.put("periodId", String.valueOf(source));
        signReplenishParams(params);
        return createRequest(url, params);
    }

    /**
     * Identifies the unit by sn together with innerCode and providerId; no other arguments are
     * sent.
     */
    public RequestBean cleanBoxes(String innerCode, int providerId, String sn) {
        String url = boxmsBaseUrl + "/clean_boxs";

        Map<String, String> params = new HashMap<>();
        params.put("innerCode", innerCode);
        params.put("providerId", String.valueOf(providerId));
        params.put("sn", sn);
        signReplenishParams(params);
        return createRequest(url, params);
    }

    /**
     * The offset argument is sent under the count key, and no separate offset key is sent.
     */
    public RequestBean getSupplyHistory(String innerCode, int providerId, int offset) {
        String url = boxmsBaseUrl + "/get_supply_his";

        Map<String, String> params = new HashMap<>();
        params.put("innerCode", innerCode);
        params.put("providerId", String.valueOf(providerId));
        params.put("count", String.valueOf(offset));
        signReplenishParams(params);
        return createRequest(url, params);
    }

    /**
     * unitCode is sent under the sn key, the same key commitSupply and cleanBoxes use.
     */
    public RequestBean getSupplyStatus(String innerCode, int providerId, String unitCode) {
        String url = boxmsBaseUrl + "/get_supply_status";

        Map<String, String> params = new HashMap<>();
        params.put("innerCode", innerCode);
        params.put("providerId", String.valueOf(providerId));
        params.put("sn", unitCode);
        signReplenishParams(params);
        return createRequest(url, params);
    }

    /**
     * keyword is sent as productName and boxName as barcode, while offset and max page the results
     * as offset and count.
     */
    public RequestBean getProducts(String innerCode, int providerId, String productIds, String keyword,
                                   String boxName, int offset, int max) {
        String url = boxmsBaseUrl + "/get_products";

        Map<String, String> params = new HashMap<>();
        params.put("innerCode", innerCode);
        params.put("providerId", String.valueOf(providerId));
        params.put("productIds", productIds);
        params.put("productName", keyword);
        params.put("barcode", boxName);
        params.put("offset", String.valueOf(offset));
        params.put("count", String.valueOf(max));
        signReplenishParams(params);
        return createRequest(url, params);
    }

    /**
     * keyword is sent under cupCode and supplyPeriod under periodId as a decimal string.
     */
    public RequestBean getBoxes(String innerCode, int providerId, String keyword, int supplyPeriod) {
        String url = boxmsBaseUrl + "/get_boxs";

        Map<String, String> params = new HashMap<>();
        params.put("innerCode", innerCode);
        params.put("providerId", String.valueOf(providerId));
        params.put("cupCode", keyword);
        params.put("periodId", String.valueOf(supplyPeriod));
        signReplenishParams(params);
        return createRequest(url, params);
    }

    /**
     * unitType and sourceType are ints sent as decimal strings, the latter under periodId.
     */
    public RequestBean reportOpenBoxes(String innerCode, int providerId, String unitCode, int unitType,
                                       int sourceType) {
        String url = boxmsBaseUrl + "/open_boxs";

        Map<String, String> params = new HashMap<>();
        params.put("innerCode", innerCode);
        params.put("providerId", String.valueOf(providerId));
        params.put("unitCode", unitCode);
        params.put("unitType", String.valueOf(unitType));
        params.put("periodId", String.valueOf(sourceType));
        signReplenishParams(params);
        return createRequest(url, params);
    }

    /**
     * appId is sent as loginName and pass as token, the same two keys login uses.
     */
    public RequestBean getProviderList(String innerCode, String appId, String pass) {
        String url = boxmsBaseUrl + "/get_provider_list";

        Map<String, String> params = new HashMap<>();
        params.put("innerCode", innerCode);
        params.put("loginName", appId);
        params.put("token", pass);
        signReplenishParams(params);
        return createRequest(url, params);
    }

    /**
     * The only method here that builds its URL with buildCommonQuery and signs with signParams;
     * its endpoint is a fixed absolute URL rather than one built from a base-URL field.
     */
    public RequestBean checkProviderProduct(String innerCode, String vmCode, String providerIds) {
        String nowTS = currentTimestamp();
        String url = "https://escort-pre.service.example/cli/adjust_channel/check_provider_product" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("productIds", innerCode);
        params.put("providerId", providerIds);
        params.put("vmCode", vmCode);
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * Sends only the qrcode, with no innerCode or providerId.
     */
    public RequestBean getVmInfo(String qrCode) {
        String url = boxmsBaseUrl + "/get_vm_info";

        Map<String, String> params = new HashMap<>();
        params.put("qrcode", qrCode);
        signReplenishParams(params);
        return createRequest(url, params);
    }
}
