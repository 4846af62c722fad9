/*
 * Builds request objects for the invoice endpoints under escortBaseUrl. Each public method follows
 * the same steps. It takes a fresh timestamp from currentTimestamp and joins escortBaseUrl, the
 * endpoint path and buildCommonQuery(timestamp) into a URL. It then fills a string map with that
 * call's own parameters, passes the finished map to signParams, and returns what createRequest
 * builds from the URL and the map. The class declares no fields of its own, so the calls do not
 * depend on one another or on call order.
 */
package app.api;

import android.content.Context;

import com.melsafen.cn.core.net.RequestBean;

import java.util.HashMap;
import java.util.Map;

public class InvoiceRequests extends BaseApi {

    public InvoiceRequests(Context context) {
        super(context);
    }


    public RequestBean invoiceProductSpec(String pids) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/invoice/list_product_spec" + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("pids", pids);
        // Every parameter is put before signParams runs, so the map it receives is the complete
        // set. Any new key belongs above this call.
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean detailByDate(String date) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/invoice/get_detail_dy_date" + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * No parameters of its own: an empty map still goes through signParams and createRequest,
     * exactly as in the methods that do send values.
     */
    public RequestBean manageEmailList() {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/invoice/list_manage_email" + buildCommonQuery(timestamp);

        HashMap<String, String> params = new HashMap<>();
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean historyList() {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/invoice/list_history" + buildCommonQuery(timestamp);

        HashMap<String, String> params = new HashMap<>();
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * action is turned into its decimal text with String.valueOf, so 2 is sent as "2". email is
     * stored as given, and a null email stays a null map value.
     */
    public RequestBean setManageEmail(int action, String email) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/invoice/set_manage_email" + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("action", String.valueOf(action));
        params.put("email", email);
        signParams(params);
        return createRequest(url, params);
    }

    public RequestBean updateProductSpec(String productId, int spec) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/invoice/update_product_spec" + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("spec", String.valueOf(spec));
        signParams(params);
        return createRequest(url, params);
    }

    /**
     * All five values are put into the map exactly as the caller formatted them; nothing here
     * checks, splits or joins them before signing.
     */
    public RequestBean uploadInvoice(String created, String vmCodes, String vmInvoices, String cupInvoices, String lineName) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/invoice/upload_invoice" + buildCommonQuery(timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("created", created);
        params.put("vmCodes", vmCodes);
        params.put("vmInvoices", vmInvoices);
        params.put("cupInvoices", cupInvoices);
        params.put("lineName", lineName);
        signParams(params);
        return createRequest(url, params);
    }
}
