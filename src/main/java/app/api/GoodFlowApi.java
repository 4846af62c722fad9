/*
 * Builds requests for the goods-flow endpoints: pickup invoices, warehouse stock, in/out logs and
 * summaries, inventory details, product categories, product search and warehouse lists. All but
 * commitAttach use BaseApi's sequence of timestamp, common query, string map, signParams and
 * createRequest. commitAttach builds its RequestBean directly as an upload, with sn in the URL
 * instead of the body.
 */
package app.api;

import android.content.Context;

import com.melsafen.cn.core.net.RequestBean;

import java.util.HashMap;
import java.util.Map;

public class GoodFlowApi extends BaseApi {

    public GoodFlowApi(Context context) {
        super(context);
    }

    /**
     * 上传附件
     * @param sn
     * @param filepath
     * @return
     */
    public RequestBean commitAttach(String sn, String filepath) {
        String timestamp = currentTimestamp();
        // sn is appended raw after the common query as &sn=, without URL encoding, so it has to be
        // free of &, = and other query characters.
        String url = escortBaseUrl + "/cli/good_flow/commit_attach" + buildCommonQuery(timestamp)+"&sn="+sn;
        RequestBean requestBean = new RequestBean();
        // Type 1 is set only here; the other requests come from createRequest, which leaves the
        // type at RequestBean's default.
        requestBean.setType(1);
        requestBean.setUrl(url);
        Map<String, String> map = new HashMap<>();
        // partname and filepath describe the upload part rather than form fields; this map gets no
        // sign entry and is not logged, because signParams and createRequest are skipped.
        map.put("partname","attach");
        map.put("filepath", filepath);
        requestBean.setBody(map);
        return requestBean;
    }

    /**
     * 提交取货单
     * @param eid
     * @param organId
     * @param repoId
     * @param repoName
     * @param adminAccount
     * @param remark
     * @param type
     * @param sType
     * @param product
     * @return
     */
    public RequestBean commitInvoice(int eid, int organId, int repoId, String repoName, String adminAccount, String remark, int type, int sType, String product) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/good_flow/commit_invoice" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // eid, orgId, repoId, type and sType are ints sent as decimal text, and the organId
        // argument goes out under the key orgId.
        map.put("eid", String.valueOf(eid));
        map.put("orgId", String.valueOf(organId));
        map.put("repoId", String.valueOf(repoId));
        map.put("repoName", repoName);
        map.put("adminAccount", adminAccount);
        map.put("remark", remark);
        map.put("type", String.valueOf(type));
        map.put("sType", String.valueOf(sType));
        // product is passed as one string and URL-encoded as a whole before signing, so any
        // structure inside it is signed character by character.
        map.put("product", product);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 确认取货单
     * @param sn
     * @param operOrgId
     * @return
     */
    public RequestBean confirmInvoice(String sn, int operOrgId) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/good_flow/confirm_invoice" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("sn", sn);
        // operOrgId is sent as orgId, the same key the other goods-flow calls use for the
        // organisation.
        map.put("orgId", String.valueOf(operOrgId));
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 获取商品分类
     * @param productId
     * @return
     */
    public RequestBean getProductTypes(String productId) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/good_flow/get_product_types" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // The productId argument is sent under the plural key productIds, and the signed text uses
        // that key.
        map.put("productIds", productId);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 获取仓库的商品库存
     * @param repoId
     * @param productIds
     * @return
     */
    public RequestBean getProductStock(String repoId, String productIds) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/good_flow/get_product_stock" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // Both ids arrive as strings and are signed unchanged apart from URL encoding.
        map.put("repoId", repoId);
        map.put("productIds", productIds);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 获取出入库汇总
     * @param operOrgId
     * @param start
     * @param end
     * @return
     */
    public RequestBean getReport(int operOrgId, String start, String end) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/good_flow/get_report" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // start and end are passed through as given; the format they must have is decided by the
        // server.
        map.put("orgId", String.valueOf(operOrgId));
        map.put("start", start);
        map.put("end", end);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 获盘点明细
     * @param sn
     * @return
     */
    public RequestBean inventory(String sn) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/good_flow/inventory" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // One sn identifies the inventory sheet whose details are requested.
        map.put("sn", sn);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 获出入库明细
     * @param sn
     * @return
     */
    public RequestBean logDetail(String sn) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/good_flow/log_detail" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // Same single sn field as inventory, but it is sent to the log_detail path.
        map.put("sn", sn);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 获取仓库的出入库明细
     * @param operOrgId
     * @param start
     * @param end
     * @param type
     * @return
     */
    public RequestBean logList(int operOrgId, String start, String end, int type) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/good_flow/log_list" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("orgId", String.valueOf(operOrgId));
        map.put("start", start);
        map.put("end", end);
        // type is an int sent as text, e.g. 2 becomes "2", alongside the organisation and date
        // range.
        map.put("type", String.valueOf(type));
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 获取商品分类列表
     * @param repoId
     * @return
     */
    public RequestBean productCategoryList(int repoId) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/good_flow/product_category_list" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // repoId is an int here, while getProductStock takes it as a string; both end up as
        // decimal text in the map.
        map.put("repoId", String.valueOf(repoId));
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 查询商品
     * @param keyword
     * @return
     */
    public RequestBean queryProductNew(String keyword) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/good_flow/query_product_new" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // Spaces in the keyword sign as + after UTF-8 URL encoding, e.g. green tea is signed as
        // keyword=green+tea.
        map.put("keyword", keyword);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 获取仓库列表
     * @param loginName
     * @param orgId
     * @return
     */
    public RequestBean repoList(String loginName, String orgId) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/good_flow/repo_list" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("loginName", loginName);
        // orgId is taken as a string here and sent unchanged, where the other goods-flow calls
        // convert an int.
        map.put("orgId", orgId);
        signParams(map);
        return createRequest(url, map);
    }


}
