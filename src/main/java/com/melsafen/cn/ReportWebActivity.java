/*
 * Main report page: loads the intent's URL in a WebView. When a navigation to a URL containing
 * /empReport starts, the client rebuilds that URL's query, re-signs it, and opens it in
 * ReportWeb2Activity. It then reloads the original URL here. The export menu item strips and
 * re-signs this page's own query the same way and posts it through MaintenanceApi.exportOrgData.
 * The result is shown in a dialog by onNetSuccess or onNetError.
 */
package com.melsafen.cn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.api.BaseApi;
import app.api.MaintenanceApi;
import app.dialog.MessageDialogFragment;
import app.log.AppLog;

import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.dialog.DlgModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 报告网站主页面
 */
public class ReportWebActivity extends BaseActivity {
    private WebView webView;
    private MaintenanceApi reportRequest;

    /**
     * The starting URL. Export reads its query, and the WebView returns to it after handing an
     * /empReport page to ReportWeb2Activity.
     */
    public String url;


    private void initWebView() {
        webView.setWebViewClient(new ReportWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    protected void onNetError(RequestBean reqBean, String result) {
        super.onNetError(reqBean, result);
        // Any export failure text from the network layer is shown to the user in a dialog.
        MessageDialogFragment.DialogBuilder
                .create(new DlgModel(DlgModel.DlgImageType.okIcon,
                        "" + result))
                .build().show(getSupportFragmentManager(), "");
    }

    @Override
    protected void onNetSuccess(RequestBean reqBean, String jsonData) {
        super.onNetSuccess(reqBean, jsonData);
        MessageDialogFragment.DialogBuilder
                .create(new DlgModel(DlgModel.DlgImageType.okIcon,
                        "" + "导出成功"))
                .build().show(getSupportFragmentManager(), "");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_layout);
        enableHomeUp();

        url = getIntent().getStringExtra("url");
        reportRequest = new MaintenanceApi(this);
        webView = (WebView) findViewById(R.id.web_view);
        initWebView();
        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group, id and order are all 1, and onOptionsItemSelected matches the item by id 1.
        MenuItem exportData = menu.add(1, 1, 1, "导出数据");
        exportData.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == 1) {
            showProgress();
            // Takes the text after the first '?'. With no '?', indexOf gives -1, so the whole URL
            // is parsed as the query.
            String urlParam = url.substring(url.indexOf("?") + 1);
            String[] params = urlParam.split("&");
            for (int i = 0; i < params.length; i++) {
                //去掉日期范围和签名参数
                if (params[i].contains("begin") || params[i].startsWith("end") || params[i].startsWith("sign")) {
                    params[i] = "";
                }
            }
            BaseApi baseApi = new BaseApi(ReportWebActivity.this);
            Map<String, String> hashMap = new HashMap<>();
            String[] split;
            for (int i = 0; i < params.length; i++) {
                if (!TextUtils.isEmpty(params[i])) {
                    // The limit of 2 keeps later '=' signs in the value: "k=a=b" gives key k with
                    // value "a=b", and "flag" gives value "". A repeated key keeps its last value.
                    split = params[i].split("=", 2);
                    hashMap.put(split[0], split.length > 1 ? split[1] : "");
                }
            }
            // The map is handed to signParams before it is serialized, so whatever that call puts
            // in the map ends up in the export query.
            baseApi.signParams(hashMap);
            StringBuilder newParams = new StringBuilder();
            // HashMap iteration order is unspecified, so the parameters may come out in a
            // different order from the page URL.
            for (Map.Entry<String, String> str : hashMap.entrySet()) {
                String temp = str.getKey() + "=" + str.getValue() + "&";
                newParams.append(temp);
            }
            String newParamsString = newParams.toString();
            // Trims the trailing '&'. An empty map stays an empty string.
            if (newParamsString.length() > 0) {
                newParamsString = newParamsString.substring(0, newParamsString.length() - 1);
            }
            AppLog.logDebug("ReportWebActivity ", "urlParam: " + newParamsString);

            RequestBean requestBean = reportRequest.exportOrgData(newParamsString);
            postRequest(0, requestBean);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public class ReportWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppLog.logDebug("ReportWebActivity", "webView onPageFinished=" + url);
            ReportWebActivity.this.setTitle(view.getTitle());
            dismissProgress();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress();
            //报表页：重新签名参数后在二级页面中打开
            if (url.contains("/empReport")) {
                // The same stripping and signing as export, but the begin and end pieces are kept
                // aside and appended after signing.
                String urlParam = url.substring(url.indexOf("?") + 1);

                // urlBase keeps the '?', and becomes empty when the URL has none.
                String urlBase = url.substring(0, url.indexOf("?") + 1);
                // Defaults are empty strings, so a missing begin or end leaves an empty piece
                // between '&' separators in the new URL.
                String[] startEndArg = {"", ""};
                String[] params = urlParam.split("&");


                for (int i = 0; i < params.length; i++) {
                    //保留begin和end参数
                    if (params[i].contains("begin")) {
                        // If several parameters match, the last one wins.
                        startEndArg[0] = params[i];
                    }
                    if (params[i].startsWith("end")) {
                        startEndArg[1] = params[i];
                    }
                    //去掉日期范围和签名参数
                    if (params[i].contains("begin") || params[i].startsWith("end") || params[i].startsWith("sign")) {
                        params[i] = "";
                    }
                }
                BaseApi baseApi = new BaseApi(ReportWebActivity.this);
                Map<String, String> hashMap = new HashMap<>();
                String[] split;
                for (int i = 0; i < params.length; i++) {
                    if (!TextUtils.isEmpty(params[i])) {
                        split = params[i].split("=", 2);
                        hashMap.put(split[0], split.length > 1 ? split[1] : "");
                    }
                }
                baseApi.signParams(hashMap);
                StringBuilder newParams = new StringBuilder();
                for (Map.Entry<String, String> str : hashMap.entrySet()) {
                    String temp = str.getKey() + "=" + str.getValue() + "&";
                    newParams.append(temp);
                }
                String newParamsString = newParams.toString();
                if (newParamsString.length() > 0) {
                    newParamsString = newParamsString.substring(0, newParamsString.length() - 1);
                }
                // Example: "h/empReport?a=1&begin=2&end=3&sign=z" becomes "h/empReport?" plus the
                // signed "a=1" parameters plus "&begin=2&end=3". begin and end were not in the map
                // given to signParams.
                String newUrl = urlBase + newParamsString + "&" + startEndArg[0] + "&" + startEndArg[1];
                AppLog.logDebug("onPageFinished urlParam: " + newUrl);

                Intent intent = new Intent();
                intent.setClass(ReportWebActivity.this, ReportWeb2Activity.class);
                intent.putExtra("url", newUrl);
                startActivity(intent);
                // Reloads the starting URL so this activity stays on the main report while the
                // report page opens in ReportWeb2Activity.
                webView.loadUrl(ReportWebActivity.this.url);
            }

            AppLog.logDebug("ReportWebActivity", "webView onPageStarted=" + url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            AppLog.logDebug("ReportWebActivity", "webView onReceivedError=" + error.getDescription().toString());
            dismissProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            AppLog.logDebug("ReportWebActivity", "webView shouldOverrideUrlLoading=" + request.toString());
            return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
