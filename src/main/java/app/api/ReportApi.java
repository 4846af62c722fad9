/*
 * Builds signed requests for the sales and operations report endpoints under the /cli/report path
 * of escortBaseUrl. Every method uses the shared sequence of a fresh timestamp, buildCommonQuery,
 * a HashMap of arguments, signParams and createRequest. Ints such as orgId, offset and count are
 * sent as decimal strings. getProductSaleCount and listVmSaleByDate are the only methods that
 * choose a key from their input. They send a day-level date under date and anything else under
 * month.
 */
package app.api;

import android.content.Context;

import com.melsafen.cn.core.net.RequestBean;

import java.util.HashMap;
import java.util.Map;

public class ReportApi extends BaseApi {
    public ReportApi(Context appContext) {
        super(appContext);
    }

    /**
     * orgId selects the organisation and is sent as a decimal string next to the date.
     */
    public RequestBean getOperationSummaryByVms(String date, int orgId) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/report/get_operation_summary_by_vms" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        params.put("orgId", String.valueOf(orgId));
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * vmCodes is one caller-formatted string, so several machines can go in a single request.
     */
    public RequestBean getOperationByVms(String date, String vmCodes) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/report/get_operation_by_vms" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        params.put("vmCodes", vmCodes);
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * accountId is sent under the orgId key.
     */
    public RequestBean listChannelAdjusts(int accountId, String date) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/report/channel_adjust_list" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("orgId", String.valueOf(accountId));
        params.put("date", date);
        signParams(params);

        return createRequest(url, params);
    }

    public RequestBean getChannelAdjustDetail(String date, String vmCode) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/report/channel_adjust_detail" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("vmCode", date);
        params.put("date", vmCode);
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * The int type is sent under the action key, for example 1 becomes action="1", next to the
     * email address.
     */
    public RequestBean setReportEmail(int type, String email) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/report/set_report_email" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("action", String.valueOf(type));
        params.put("email", email);
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * Takes no arguments, but the empty map is still signed like every other request.
     */
    public RequestBean listReportEmails() {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/report/list_report_email" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * type is sent under source and order as order; the date decides between the date and month
     * keys as described below.
     */
    public RequestBean getProductSaleCount(int orgId, String date, int type, int order) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/report/product_sale_count" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("orgId", String.valueOf(orgId));
        // split on the dash counts the parts: a yyyy-MM-dd string gives three and goes out as
        // date, a yyyy-MM string gives two and goes out as month, and a string with no dash gives
        // one and also goes out as month. A null date throws NullPointerException here.
        if (date.split("-").length > 2) {
            params.put("date", date);
        }
        else {
            params.put("month", date);
        }
        params.put("source", String.valueOf(type));
        params.put("order", String.valueOf(order));
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * days is sent under the singular day key, for example 7 becomes day="7".
     */
    public RequestBean getTrendByDate(String date, int days, int orgId) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/report/get_trend_by_date" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        params.put("day", String.valueOf(days));
        params.put("orgId", String.valueOf(orgId));
        signParams(params);

        return createRequest(url, params);
    }

    public RequestBean listVmSaleByDate(String date, int orgId) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/report/list_vmsale_by_date" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        // Same rule as getProductSaleCount: more than two dash-separated parts means a day and
        // goes out as date, otherwise it goes out as month.
        if (date.split("-").length > 2) {
            params.put("date", date);
        }
        else {
            params.put("month", date);
        }
        params.put("orgId", String.valueOf(orgId));
        signParams(params);

        return createRequest(url, params);
    }

    public RequestBean getReplenishByVms(String date, int orgId) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/report/get_replenish_by_vms" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        params.put("orgId", String.valueOf(orgId));
        signParams(params);

        return createRequest(url, params);
    }

    public RequestBean getReceivablesDetail(String date,int orgId) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/report/receivables_detail" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        params.put("orgId", String.valueOf(orgId));
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * offset and count page through the logs of one machine on one date, both sent as decimal
     * strings.
     */
    public RequestBean listSaleLogs(String date,String vmCode,int offset,int count) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/report/list_sale_logs" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        params.put("vmCode", vmCode);
        params.put("offset", String.valueOf(offset));
        params.put("count", String.valueOf(count));
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * vmCode is sent under the plural vmCodes key, the same key getOperationByVms uses.
     */
    public RequestBean getSaleCount(String date, String vmCode) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/report/get_sale_count" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        params.put("vmCodes", vmCode);
        signParams(params);

        return createRequest(url, params);
    }
}
