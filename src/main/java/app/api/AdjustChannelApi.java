/*
 * Builds signed request descriptions for the escort service's channel-adjustment, ice-box and
 * contract-product endpoints, without sending anything. Every method follows the sequence
 * inherited from BaseApi. It takes a seconds timestamp and appends the common device and session
 * query to the endpoint path. It then fills a string map, lets signParams add a sign entry
 * computed over that map, and wraps URL and map through createRequest. Null optional arguments are
 * left out of the map, so they are neither sent nor signed. The host is read from BaseApi's shared
 * static escortBaseUrl when each URL is built.
 */
package app.api;

import android.content.Context;

import com.melsafen.cn.core.net.RequestBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Each method returns a RequestBean that holds only a URL and a body map; sending it and reading
 * the reply happen elsewhere.
 */
public class AdjustChannelApi extends BaseApi {

    /**
     * The context goes up to BaseApi, which uses it to read the package version, device fields and
     * stored tokens, and whose constructor also resets the shared hosts from AppInfo.versionCode.
     */
    public AdjustChannelApi(Context context) {
        super(context);
    }

    /**
     * 智能搜索商品
     *
     * @param vmCode
     * @param q
     * @param limit
     * @param searchType
     * @return
     */
    public RequestBean searchProduct(String vmCode, String q, int limit, int searchType) {
        // The timestamp travels only as the cts value in the query string; it is not put into the
        // map, so it is not part of the signed text.
        String timestamp = currentTimestamp();
        // The common query already starts with "?", so the path must not carry its own query
        // string before it is appended.
        String url = escortBaseUrl + "/cli/adjust_channel/search_product" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("vmCode", vmCode);
        map.put("q", q);
        // The map and its signature hold only strings, so int arguments are turned into decimal
        // text, e.g. limit 20 is signed as limit=20.
        map.put("limit", String.valueOf(limit));
        map.put("searchType", String.valueOf(searchType));
        // signParams must come after the last put: it signs the keys present at that moment and
        // then adds sign to this same map, so an entry put afterwards would go out without being
        // covered by the signature.
        signParams(map);
        // The body handed to createRequest is this map, now including the sign entry, which is why
        // the debug log shows the sign too.
        return createRequest(url, map);
    }

    /**
     * 上报t段容量
     *
     * @param vmCode
     * @param clCode
     * @param productId
     * @param capacity
     * @return
     */
    public RequestBean uploadChannelTCapacity(String vmCode, int clCode, int productId, String capacity) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/adjust_channel/upload_channel_t_capacity" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("vmCode", vmCode);
        // clCode and productId are ints converted to text, while capacity is passed through as
        // given; a null capacity is signed as an empty value.
        map.put("clCode", String.valueOf(clCode));
        map.put("capacity", capacity);
        map.put("productId", String.valueOf(productId));
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * Uses the supply path rather than adjust_channel, and sends all six strings under their own
     * keys, paceMap and setFrameSwith exactly as written, because key names are part of the signed
     * text.
     */
    public RequestBean updateIceBoxPlace(String vmCode, String level, String loginName, String paceMap, String setFrameSwith, String templateData){
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/supply/updateIceBoxPlace" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("vmCode", vmCode);
        map.put("level", level);
        map.put("loginName", loginName);
        map.put("paceMap", paceMap);
        map.put("setFrameSwith", setFrameSwith);
        map.put("templateData", templateData);
        signParams(map);
        return createRequest(url, map);
    }


    /**
     * 检查批发价格
     *
     * @param vmCode
     * @param productId
     * @param jsonData
     * @return
     */
    public RequestBean checkWholesalePrice(String vmCode, String productId, String jsonData) {
        String timestamp = currentTimestamp();
        // The signed body of this request carries exactly two entries besides sign: vmCode and
        // productId.
        String url = escortBaseUrl + "/cli/adjust_channel/check_wholesale_price" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("vmCode", vmCode);
        map.put("productId", productId);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 复制冰柜参数
     *
     * @param loginName
     * @param srcInnerCode
     * @param targetInnerCode
     * @return
     */
    public RequestBean copyIceBoxForMat(String loginName, String srcInnerCode, String targetInnerCode) {
        // Sends the source and target inner codes together with the operator login name; all three
        // are plain strings signed as given.
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/supply/copyIceBoxForMat" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("loginName", loginName);
        map.put("srcInnerCode", srcInnerCode);
        map.put("targetInnerCode", targetInnerCode);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 查冰柜参数
     *
     * @param modelId
     * @param productId
     * @return
     */
    public RequestBean findIceBoxForMat(String modelId, String productId){
        // Looks up ice-box settings by model and product; both ids arrive as strings and are sent
        // without conversion.
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/supply/findIceBoxForMat" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("modelId", modelId);
        map.put("productId", productId);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 查冰柜架位参数
     *
     * @param vmCode
     * @param vtId
     * @return
     */
    public RequestBean queryIceboxPlace(String vmCode, String vtId) {
        String timestamp = currentTimestamp();
        // Reads the shelf-position settings of the cabinet identified by vmCode and vtId.
        String url = escortBaseUrl + "/cli/supply/queryIceboxPlace" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("vmCode", vmCode);
        map.put("vtId", vtId);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 查冰柜架位参数
     *
     * @param vmCode
     * @param vtId
     * @return
     */
    public RequestBean queryIceboxPlaceAlt(String vmCode, String vtId) {
        String timestamp = currentTimestamp();
        // Same endpoint and the same two signed keys as queryIceboxPlace, so both methods produce
        // identical requests for identical arguments.
        String url = escortBaseUrl + "/cli/supply/queryIceboxPlace" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("vmCode", vmCode);
        map.put("vtId", vtId);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 获取签约商品列表
     *
     * @param vmCode
     * @param type 为空时不传
     * @return
     */
    public RequestBean getContractProductList(String vmCode, String type) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/icebox/get_contract_product_list" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("vmCode", vmCode);
        // A null type leaves the key out entirely, so it is neither sent nor signed, while an
        // empty string is still sent and signed as type= with nothing after it.
        if (type != null){
            map.put("type", type);
        }
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 获取可批发商品
     *
     * @param vmCode
     * @param motherVmCode
     * @return
     */
    public RequestBean getWholesaleProduct(String vmCode, String motherVmCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/adjust_channel/get_wholesale_product" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("vmCode", vmCode);
        // motherVmCode is optional in the same way: null drops the key, so the signed text for
        // vmCode V1 alone is just vmCode=V1.
        if (motherVmCode != null) {
            map.put("motherVmCode", motherVmCode);
        }
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 更新同步状态
     *
     * @param changeChannelConfigId
     * @return
     */
    public RequestBean changeSyncStatus(String changeChannelConfigId) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/adjust_channel/change_sync_status" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // The record id is the only field; the same id is also what getRecordProcessList and
        // getRecordDetail take.
        map.put("changeChannelConfigId", changeChannelConfigId);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 提交货道信息
     *
     * @param vmCode
     * @param rawData
     * @return
     */
    public RequestBean commitChannelInfo(String vmCode, String rawData) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/adjust_channel/commit_channel_info" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("vmCode", vmCode);
        map.put("rawData", rawData);
        // version is fixed at 2.0 and signed with the rest; after sorting, the signed text reads
        // rawData=<encoded raw data>version=2.0vmCode=<code>, since "version" sorts before
        // "vmCode" at its second letter.
        map.put("version", "2.0");
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 触发库存同步
     *
     * @param vmCode
     * @return
     */
    public RequestBean dmSync(String vmCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/adjust_channel/dm_sync" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // Only the cabinet code is sent; the sync itself runs on the server side of this call.
        map.put("vmCode", vmCode);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 获取记录流水
     *
     * @param changeChannelConfigId
     * @return
     */
    public RequestBean getRecordProcessList(String changeChannelConfigId) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/adjust_channel/get_record_process_list" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("changeChannelConfigId", changeChannelConfigId);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 获取货道记录列表
     *
     * @param vmCodes
     * @return
     */
    public RequestBean getRecordList(String vmCodes) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/adjust_channel/get_record_list" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // vmCodes is sent as one string, and URL encoding in signParams turns a comma into %2C in
        // the signed text, e.g. A,B signs as vmCodes=A%2CB.
        map.put("vmCodes", vmCodes);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 获取货道记录详情
     *
     * @param changeChannelConfigId
     * @param vmCode
     * @return
     */
    public RequestBean getRecordDetail(String changeChannelConfigId, String vmCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/adjust_channel/get_record_detail" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("changeChannelConfigId", changeChannelConfigId);
        // Both the record id and the cabinet code are needed to address one record's detail.
        map.put("vmCode", vmCode);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 根据ids获取商品信息
     *
     * @param vmCode
     * @param productIds
     * @param searchType
     * @return
     */
    public RequestBean getProductsPrices(String vmCode, String productIds, int searchType) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/adjust_channel/get_products_prices" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("vmCode", vmCode);
        map.put("productIds", productIds);
        // searchType is the same int flag as in searchProduct, sent as decimal text.
        map.put("searchType", String.valueOf(searchType));
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 获取调整货道规则
     *
     * @param vmCode
     * @return
     */
    public RequestBean getAdjustRule(String vmCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/adjust_channel/get_adjust_rule" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // Only vmCode identifies which cabinet's adjustment rule is requested.
        map.put("vmCode", vmCode);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 根据vmCode获取货道信息
     *
     * @param vmCode
     * @return
     */
    public RequestBean getChannels(String vmCode) {
        // Delegates with isWelfare false and no category filter, so the body holds vmCode,
        // isWelfare=false and sign only.
        return getChannelsByWelfare(vmCode, false);
    }

    /**
     * 根据vmCode获取货道信息
     *
     * @param vmCode
     * @param isWelfare
     * @return
     */
    public RequestBean getChannelsByWelfare(String vmCode, boolean isWelfare) {
        // Passes a null category, which getChannelsFiltered leaves out of the map.
        return getChannelsFiltered(vmCode, isWelfare, null);
    }

    /**
     * 获取货道信息（根据商品分类过滤商品）
     *
     * @param vmCode
     * @param isWelfare 是否获取福利品
     * @param isGetCategory 筛选过滤商品分类。空不过滤，否则根据 货柜配置筛选
     * @return
     */
    public RequestBean getChannelsFiltered(String vmCode, boolean isWelfare, String isGetCategory) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/adjust_channel/get_channels" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("vmCode", vmCode);
        // The boolean always goes out as the text true or false, unlike isGetCategory, which is
        // only sent when it is not null.
        map.put("isWelfare", String.valueOf(isWelfare));
        if (isGetCategory != null) {
            map.put("isGetCategory", isGetCategory);
        }
        signParams(map);
        return createRequest(url, map);
    }


    /**
     * 预估货道调整后的失衡值
     *
     * @param vmCode
     * @param totalProductNum
     * @param totalChannelCapacity
     * @param allProductData
     * @return
     */
    public RequestBean getEstimateImbalance(String vmCode, int totalProductNum, int totalChannelCapacity, String allProductData) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/adjust_channel/get_estimate_imbalance" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("vmCode", vmCode);
        // The product total is sent under the key taotalProductNum exactly as written; the key
        // text is part of the signed string, so editing it changes the sign.
        map.put("taotalProductNum", String.valueOf(totalProductNum));
        map.put("totalChannelCapacity", String.valueOf(totalChannelCapacity));
        map.put("allProductData", allProductData);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 滞销预警
     *
     * @param vmCodes
     * @return
     */
    public RequestBean getUnsaleImbalance(String vmCodes) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/adjust_channel/get_unsale_imbalance" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // vmCodes is a single string here as in getRecordList, signed after URL encoding.
        map.put("vmCodes", vmCodes);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 撤销补数
     *
     * @param vmCode
     * @param loginName
     * @return
     */
    public RequestBean revokeLastestCommit(String vmCode, String loginName) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/adjust_channel/revoke_lastest_commit" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // Sends the cabinet code and the login name together, so the server can tell which
        // operator asked to revoke.
        map.put("vmCode", vmCode);
        map.put("loginName", loginName);
        signParams(map);
        return createRequest(url, map);
    }

}
