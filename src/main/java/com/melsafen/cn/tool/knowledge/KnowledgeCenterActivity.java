/*
 * Opens a web login page in a WebView and, once that page finishes loading, fills in and submits
 * its form by script so the user lands on a document page. The WebView is hidden in onCreate and
 * while login pages load. It is shown only when a page whose URL contains the document path
 * finishes. KnowledgeWebViewClient drives this: onPageStarted shows progress, onPageFinished
 * releases it and runs the form script, and onReceivedError dismisses it.
 */
package com.melsafen.cn.tool.knowledge;

import com.melsafen.cn.R;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.log.AppLog;
import app.http.store.UserSessionPrefs;

import com.melsafen.cn.core.ui.BaseActivity;

public class KnowledgeCenterActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_knowledcenter);
        enableHomeUp();
        webView = findViewById(R.id.wv_knowledge);
        setupWebView();
        // Hidden before the first load so the login form is not seen; onPageFinished shows the
        // view again on the document path.
        webView.setVisibility(View.GONE);
        loadLoginPage();
    }

    private void setupWebView() {
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new KnowledgeWebViewClient());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    public class KnowledgeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            AppLog.logDebug("KnowledgeCenterActivity", "webView shouldOverrideUrlLoading");
            // Returns the default, so the WebView follows links itself; the override only logs
            // them.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if(webView == null) {
                return;
            }
            showProgress();
            // Both the login page and the form's submit target keep the view hidden, so the
            // redirect chain stays out of sight.
            if (url.contains("login.jsp") || url.contains("j_acegi_security_check")) {
                webView.setVisibility(View.GONE);
            }
            AppLog.logDebug("KnowledgeCenterActivity", "webView onPageStarted=" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if(webView == null) {
                return;
            }
            AppLog.logDebug("KnowledgeCenterActivity", "webView onPageFinished=" + url);
            if (url.contains("km/doc/mobile/")) {
                webView.setVisibility(View.VISIBLE);
            }
            if (url.contains("login.jsp")) {
                // injectAutoLogin only defines the functions in the page. The next loadUrl call
                // runs autoLogin, which fills in the fields and submits the form, so the two loads
                // must stay in this order.
                injectAutoLogin();
                webView.loadUrl("javascript:autoLogin()");
            }
            releaseProgress();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if(webView == null) {
                return;
            }
            dismissProgress();
            AppLog.logDebug("KnowledgeCenterActivity", "webView onReceivedError=" + error.getDescription().toString());
            super.onReceivedError(view, request, error);
        }

        //证书校验失败时取消加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    /**
     * setInputValue goes through every input from last to first and sets each one whose name
     * matches, so duplicate fields all get the value.
     */
    private void injectAutoLogin() {
        String javascript = "javascript:function autoLogin() {" +
                "setInputValue(\"j_username\", 'YOUR_USERNAME');" +
                "setInputValue(\"j_password\", 'YOUR_PASSWORD');" +
                "setInputValue(\"j_redirectto\", 'https://oa.portal.example/km/doc/mobile/;jsessionid=YOUR_SESSION_ID?j_lang=zh-CN \n\n');" +
                "checkSubmitButton();" +
                "var form = document.getElementById(\"_form\");" +
                "form.submit();" +
                "return 100;" +
                "}" +
                "function setInputValue(name,value) {" +
                "var inputs = document.getElementsByTagName(\"input\");" +
                "for (var i = inputs.length - 1; i >= 0; i--) {" +
                "var input = inputs[i];" +
                "if (input.name \n\n == name) {" +
                "input.value = value;" +
                "}" +
                "}" +
                "}";
        webView.loadUrl(javascript);
    }

    private void loadLoginPage() {
        String urlStr = "https://oa.portal.example/third/pda/login.jsp";
        if (webView != null) {
            webView.loadUrl(urlStr);
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        // The WebView is destroyed before super.onDestroy. System.exit(0) then ends the whole app
        // process, not just this screen.
        webView.destroy();
        super.onDestroy();
        System.exit(0);
    }

    @Override
    protected void onResume() {
        // Clears the stored gesture-page flag before the base class's resume runs.
        UserSessionPrefs prefs = new UserSessionPrefs(this);
        prefs.setNeedShowGestPage(false);
        super.onResume();
    }

}
