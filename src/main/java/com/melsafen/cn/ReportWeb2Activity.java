/*
 * Opens the URL given in the intent in a WebView with JavaScript on and caching off.
 * ReportWebActivity starts it for the re-signed report pages. The WebViewClient shows progress
 * when a page starts, and hides it when the page finishes or a load fails. On finish it also sets
 * the activity title to the page title.
 */
package com.melsafen.cn;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.log.AppLog;

import com.melsafen.cn.core.ui.BaseActivity;

/**
 * 报告网站二级页面
 */
public class ReportWeb2Activity extends BaseActivity {

    private WebView webView;

    /**
     * Runs before loadUrl so the client is in place for the first page's start and finish events.
     */
    private void initWebView() {
        webView.setWebViewClient(new ReportWeb2ViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_layout);
        setContentView(R.layout.activity_webview_layout);
        enableHomeUp();
        String url = getIntent().getStringExtra("url");
        AppLog.logDebug("ReportWeb2Activity webView url="+url);

        webView = (WebView) findViewById(R.id.web_view);
        initWebView();
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy() and the field cleared, so no later call
        // can reach the destroyed view.
        webView.destroy();
        webView = null;
    }

    public class ReportWeb2ViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppLog.logDebug("ReportWeb2Activity", "webView onPageFinished=" + url);
            // The activity title follows the HTML title of whatever page finished last.
            ReportWeb2Activity.this.setTitle(view.getTitle());
            dismissProgress();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress();
            AppLog.logDebug("ReportWeb2Activity", "webView onPageStarted=" + url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            AppLog.logDebug("ReportWeb2Activity", "webView onReceivedError=" + error.getDescription().toString());
            dismissProgress();
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            AppLog.logDebug("ReportWeb2Activity", "webView shouldOverrideUrlLoading=" + request.toString());
            return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
