/*
 * Builds the one sale-summary request: begin and end go in as form keys, signParams processes
 * them, and the URL uses the report path with the common query from one timestamp.
 */
package app.api;

import android.content.Context;

import com.melsafen.cn.core.net.RequestBean;

import java.util.HashMap;
import java.util.Map;

public class SaleReportApi extends BaseApi {
    public SaleReportApi(Context context) {
        super(context);
    }

    /**
     * begin and end are passed through as given, with no parsing or ordering check here.
     */
    public RequestBean getSaleSummary(String begin, String end) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/report/sale_summary" + buildCommonQuery(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("begin", begin);
        params.put("end", end);
        signParams(params);
        return createRequest(url, params);
    }
}
