/*
 * Shows a sign-on password page in a WebView and keeps the user inside it. UboxWebViewClient
 * decides which followed links may load: SMS-page links load, a login link closes the screen, and
 * any other link is not loaded. The back key and back() step back through the WebView history
 * before closing the activity. When a login page finishes, a viewport tag is added so the page
 * fits the device width.
 */
package com.melsafen.cn.tool.knowledge;

import com.melsafen.cn.R;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.log.AppLog;

import com.melsafen.cn.core.ui.BaseActivity;

public class UboxWebsitePageActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_knowledcenter);
        enableHomeUp();
        webView = findViewById(R.id.wv_knowledge);
        setupWebView();
        // The first page is opened with loadUrl, which does not go through
        // shouldOverrideUrlLoading. It therefore loads even though followed links to the password
        // path are blocked there.
        loadPasswordPage();
    }

    /**
     * 重写Back键实现返回上一页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the activity is not closed while the page still
            // has history to go back to.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * back()方法实现网页可后退时返回上一页面，否则关闭当前Activity
     */
    @JavascriptInterface
    public void back() {
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void setupWebView() {
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new UboxWebViewClient());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    public class UboxWebViewClient extends WebViewClient {

        /**
         * 根据url判断是否拦截跳转，跳到登录页时关闭当前页面
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            AppLog.logDebug("UboxWebsitePageActivity", "webView shouldOverrideUrlLoading");
            // Checks run in this order, so a URL that holds several markers takes the first match.
            // Returning true stops the WebView from loading the link, and false lets it load in
            // place. Example: an SMS-page link returns false and loads, a login link finishes the
            // activity and returns true, and any unmatched link falls through to true and is not
            // loaded.
            if (request.getUrl().toString().contains("/portal-sso/password")) {
                return true;
            } else if (request.getUrl().toString().contains("/portal-sso/smspwd")) {
                return false;
            } else if (request.getUrl().toString().contains("/portal-sso/login")) {
                finish();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if(webView == null) {
                return;
            }
            showProgress();
            // Nothing hides the view at start-up here; it is hidden only when a login page starts
            // and shown again when a document page finishes.
            if (url.contains("login.jsp") || url.contains("j_acegi_security_check")) {
                webView.setVisibility(View.GONE);
            }
            AppLog.logDebug("UboxWebsitePageActivity", "webView onPageStarted=" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if(webView == null) {
                return;
            }
            AppLog.logDebug("UboxWebsitePageActivity", "webView onPageFinished=" + url);
            if (url.contains("km/doc/mobile/")) {
                webView.setVisibility(View.VISIBLE);
            }
            if (url.contains("login.jsp")) {
                // The meta tag is added first, then the page's global autoLogin function is
                // called. Both run as javascript: loads on the current page.
                injectViewportMeta();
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
            super.onReceivedError(view, request, error);
        }

        //证书校验失败时取消加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    /**
     * 动态插入meta标签代码
     */
    private void injectViewportMeta() {
        // Appends a viewport meta tag to the head so the page lays out at device width with no
        // initial zoom.
        String javascript = "javascript:let meta = document.createElement('meta'); " +
                "meta.content = 'width=device-width, initial-scale=1.0'; " +
                "meta.name = 'viewport'; " +
                "document.getElementsByTagName('head')[0].appendChild(meta);";
        webView.loadUrl(javascript);
    }

    /**
     * 加载密码页面
     */
    private void loadPasswordPage() {
        String urlStr = "https://secure.portal.example/portal-sso/password";
        if (webView != null) {
            webView.loadUrl(urlStr);
        }
    }
}
