/*
 * Loads the URL from the "url" extra into a WebView with JavaScript enabled and no cache. Its
 * client shows the loading indicator when a page starts, hides it when the page finishes or an
 * error is reported, and sets the screen title from the page title. ReportWebActivity opens it
 * with the rewritten report URL.
 */
package com.melsafen.cn.report.repair;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsafen.cn.core.log.LogUtil;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.report.R;

public class ReportWeb2Activity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_web2);
        // The view ids below are looked up in the layout set last.
        setContentView(R.layout.activity_report_web);
        enableHomeUp();
        String url = getIntent().getStringExtra("url");

        LogUtil.print("ReportWeb2Activity webView url=" + url);
        webView = (WebView) findViewById(R.id.repair_report_web);
        // The client and settings are in place before loadUrl, so the first load already uses
        // them.
        initWebView();
        webView.loadUrl(url);
    }

    private void initWebView() {
        webView.setWebViewClient(new ReportWeb2ViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//打开js支持
        // Each load is fetched from the network rather than the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the activity's own teardown, and the field is cleared.
        webView.destroy();
        webView = null;
    }

    public class ReportWeb2ViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.log("ReportWeb2Activity", "webView onPageFinished=" + url);
            // The screen title follows the loaded page's title.
            setTitle(view.getTitle());
            hideLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoading();
            LogUtil.log("ReportWeb2Activity", "webView onPageStarted=" + url);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtil.log("ReportWeb2Activity", "webView onReceivedError=" + error.getDescription().toString());
            hideLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            LogUtil.log("ReportWeb2Activity", "webView shouldOverrideUrlLoading=" + request.toString());
            // Returning the default result keeps navigation inside this WebView.
            return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
