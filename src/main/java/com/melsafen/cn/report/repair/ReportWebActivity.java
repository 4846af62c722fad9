/*
 * Shows a report page from the "url" extra and offers an export menu item. Export rebuilds the
 * query of that stored URL: parts containing begin, end or sign are dropped, the rest go into a
 * map, ParamSigner adds its common parameters, and the joined string is sent as an export request
 * whose outcome is shown in a dialog. When a page whose URL contains "/empReport" starts loading,
 * the same rebuilding is done with the begin and end parts appended back, the result is opened in
 * ReportWeb2Activity, and this WebView reloads the original URL.
 */
package com.melsafen.cn.report.repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsafen.cn.core.log.LogUtil;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.net.request.ParamSigner;
import com.melsafen.cn.core.net.request.ReportRequest;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.dialog.DlgModel;
import com.melsafen.cn.report.R;

import java.util.HashMap;
import java.util.Map;

public class ReportWebActivity extends BaseActivity {

    private WebView webView;
    private ReportRequest requester;
    /**
     * Initial URL from the intent; export and the reload after a redirect both use it, not the
     * page currently shown.
     */
    public String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_web);
        enableHomeUp();
        url = getIntent().getStringExtra("url");
        requester = new ReportRequest(this);

        webView = (WebView) findViewById(R.id.repair_report_web);
        initWebView();
        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group, id and order are all 1; id 1 is the case matched in onOptionsItemSelected.
        MenuItem item = menu.add(1, 1, 1, "导出数据");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    private void initWebView() {
        webView.setWebViewClient(new ReportWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//打开js支持
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1://导出数据

                showLoading();
                String url = this.url;
                // Without a '?' indexOf gives -1, so the whole URL is taken as the query; for
                // a?x=1&sign=z the query is x=1&sign=z.
                String query = url.substring(url.indexOf("?")+1);
                String[] queryParts = query.split("&");
                //移除开始时间、结束时间和签名参数
                for (int i = 0; i < queryParts.length; i++) {
                    // Matching is by substring over the whole part, so any name or value
                    // containing these words is dropped, e.g. weekend=1 because it contains end.
                    if (queryParts[i].contains("begin") || queryParts[i].contains("end") || queryParts[i].contains("sign")) {
                        queryParts[i] = "";
                    }
                }

                ParamSigner paramSigner = new ParamSigner(this);
                // A HashMap does not keep the URL's parameter order, and a repeated key keeps its
                // last value.
                Map<String, String> paramsMap = new HashMap<>();
                for (int i = 0; i < queryParts.length; i++) {
                    if (!TextUtils.isEmpty(queryParts[i])) {
                        // Each remaining parameter is split at the first '='. A missing value is
                        // taken as empty.
                        String[] keyValue = queryParts[i].split("=", 2);
                        paramsMap.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                    }
                }

                //添加公共参数
                paramSigner.addCommonParams(paramsMap);
                StringBuilder urlParam = new StringBuilder();
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    urlParam.append(entry.getKey() + "=" + entry.getValue() + "&");
                }
                String params = urlParam.toString();
                // Removes the trailing '&'; an empty map gives an empty string.
                if (params.length() > 0) {
                    params = params.substring(0, params.length() - 1);
                }
                LogUtil.log("ReportWebActivity ", "urlParam: " + params);

                // The outcome arrives in onRequestSuccess or onRequestError below, each of which
                // shows a dialog.
                sendRequest(0, requester.exportReport(params));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onRequestError(RequestBean requestBean, String jsonResult) {
        super.onRequestError(requestBean, jsonResult);
        // The raw error text is shown; a null result appears as the text null.
        com.melsafen.cn.core.widget.dialog.builder.DialogBuilder.create(new DlgModel(DlgModel.Type.SINGLE, "" + jsonResult)).build().show(getSupportFragmentManager(), "");
    }

    @Override
    protected void onRequestSuccess(RequestBean requestBean, String jsonResult) {
        super.onRequestSuccess(requestBean, jsonResult);
        // Any success shows the export message; the export is the only request this class sends.
        com.melsafen.cn.core.widget.dialog.builder.DialogBuilder.create(new DlgModel(DlgModel.Type.SINGLE, "导出成功")).build().show(getSupportFragmentManager(), "");
    }

    public class ReportWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.log("ReportWebActivity", "webView onPageFinished=" + url);
            setTitle(view.getTitle());
            hideLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoading();
            // Only empReport pages are rewritten; other pages load as usual.
            if (url.contains("/empReport")) {
                String query = url.substring(url.indexOf("?")+1);
                // urlBase keeps the '?'; with no '?' it is empty and the whole URL counts as the
                // query.
                String urlBase = url.substring(0,url.indexOf("?")+1);
                //第1个是开始时间，第2个是结束时间
                String[] dates = new String[]{"",""};
                String[] queryParts = query.split("&");
                for (int i = 0; i < queryParts.length; i++) {
                    // Each matching part overwrites the slot, so the last begin and last end part
                    // win.
                    if (queryParts[i].contains("begin")){
                        dates[0] = queryParts[i];
                    }if (queryParts[i].contains("end")) {
                        dates[1] = queryParts[i];
                    }
                    //移除开始时间、结束时间和签名参数
                    if (queryParts[i].contains("begin") || queryParts[i].contains("end") || queryParts[i].contains("sign")) {
                        queryParts[i] = "";
                    }
                }

                ParamSigner paramSigner = new ParamSigner(ReportWebActivity.this);
                Map<String, String> paramsMap = new HashMap<>();
                for (int i = 0; i < queryParts.length; i++) {
                    if (!TextUtils.isEmpty(queryParts[i])) {
                        String[] keyValue = queryParts[i].split("=", 2);
                        paramsMap.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                    }
                }
                //添加公共参数
                paramSigner.addCommonParams(paramsMap);
                StringBuilder urlParam = new StringBuilder();
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    urlParam.append(entry.getKey() + "=" + entry.getValue() + "&");
                }
                String params = urlParam.toString();
                if (params.length() > 0) {
                    params = params.substring(0, params.length() - 1);
                }
                // With params a=1 and parts begin=x and end=y the result is
                // base?a=1&begin=x&end=y; a missing date part leaves an empty segment between
                // ampersands.
                String newUrl = urlBase + params + "&" + dates[0] +"&" + dates[1];
                LogUtil.print("onPageFinished urlParam: " + newUrl);

                //在此处跳转
                Intent intent = new Intent();
                intent.setClass(ReportWebActivity.this,ReportWeb2Activity.class);
                intent.putExtra("url",newUrl);
                startActivity(intent);
                // Puts this WebView back on the starting page while ReportWeb2Activity shows the
                // rewritten one.
                webView.loadUrl(ReportWebActivity.this.url);
             }

            LogUtil.log("ReportWebActivity", "webView onPageStarted=" + url);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtil.log("ReportWebActivity", "webView onReceivedError=" + error.getDescription().toString());
            // Hides the indicator so a failed load does not leave it showing.
            hideLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            LogUtil.log("ReportWebActivity", "webView shouldOverrideUrlLoading=" + request.toString());
            return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
