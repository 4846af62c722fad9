/*
 * Displays web content in a WebView chosen by the "tag" extra. onCreate sets the layout before
 * loadContent, because loadContent looks up the WebView and configures it before loading. Each tag
 * selects both the address and how the screen title is set. Two tags use fixed titles and fixed
 * pages. Two others copy the page's own title once it arrives.
 */
package com.melsafen.cn

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.melsafen.cn.core.ui.BaseActivity
import app.log.AppLog
import java.util.LinkedHashMap

class WebViewActivity : BaseActivity() {
    private lateinit var webView: WebView

    /**
     * Null when the extra is absent; no branch then matches and nothing is loaded.
     */
    private val tag: String? by lazy {
        intent.getStringExtra("tag")
    }
    /**
     * Read only by the "notice" branch; the !! throws there if the "url" extra is missing.
     */
    private val url: String by lazy {
        intent.getStringExtra("url")!!
    }

    /**
     * Must run after webView is assigned in loadContent, as it reads webView.settings.
     */
    private fun configureWebView() {
        val webSettings = webView.settings

        // 修改默认UserAgent
        val defaultUserAgent = webSettings.userAgentString
        val tag = "Vendly/Helper"
        val modifiedUserAgent = "$defaultUserAgent $tag"
        webSettings.userAgentString = modifiedUserAgent
        AppLog.logDebug("userAgentStringr=${webSettings.userAgentString}")

        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Plain chrome client by default; the "OpenUrl" and "notice" branches replace it with one
        // that copies the page title.
        webView.webChromeClient = WebChromeClient()
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true // 使网页适配手机屏幕
        webSettings.loadWithOverviewMode = true // 自适应屏幕
        webSettings.setSupportZoom(true) // 支持缩放
        webSettings.builtInZoomControls = true // 显示缩放按钮
        webSettings.displayZoomControls = false // 禁用缩放按钮
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT // 缓存模式
        // Local file access is off, while JavaScript, DOM storage and database storage are on for
        // the loaded pages.
        webSettings.allowFileAccess = false
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.domStorageEnabled = true // 启用DOM Storage API
        webSettings.databaseEnabled = true // 启用数据库存储API
    }

    var viewCache: MutableMap<Int, View?> = LinkedHashMap()
    fun loadContent() {
        webView = findViewById<WebView>(R.id.web_view)
        configureWebView()

        when (tag) {
            "SeeDetail" -> {
                title = "查看详情"
                // Reads the "url" extra directly and loads only when it is non-null, so this
                // branch never throws on a missing extra.
                val url = intent.getStringExtra("url")
                url?.let {
                    webView.loadUrl(it)
                }
            }
            "privacyPolicy" -> {
                //隐私政策
                title = "隐私政策"
                webView.loadUrl("https://h5.vendly.example/privacy-agreement/vendly-franchise-privacy.html")
            }
            "UserAgreement" -> {
                //用户协议
                title = "用户协议"
                webView.loadUrl("https://h5.vendly.example/privacy-agreement/vendly-franchise-agreement.html")
            }
            "OpenUrl" -> {
                // Uses the "OpenUrlData" extra, falling back to an empty string when it is absent.
                val url = intent.getStringExtra("OpenUrlData") ?: ""
                webView.loadUrl(url)
                //设置标题
                webView.setWebChromeClient(object : WebChromeClient() {
                    // Null titles are ignored, so the screen keeps its previous title until the
                    // page reports one.
                    override fun onReceivedTitle(view: WebView?, title: String?) {
                        super.onReceivedTitle(view, title)
                        // 在这里更新标题
                        if (title != null) {
                            this@WebViewActivity.title = title
                        }
                    }
                })
            }

            //网页通知公告
            "notice" -> {
                // Uses the lazily read url, so the "url" extra is required on this path.
                webView.loadUrl(url)
                //设置标题
                webView.setWebChromeClient(object : WebChromeClient() {
                    override fun onReceivedTitle(view: WebView?, title: String?) {
                        super.onReceivedTitle(view, title)
                        // 在这里更新标题
                        if (title != null) {
                            this@WebViewActivity.title = title
                        }
                    }
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // Enables the up button before content loads.
        enableHomeUp()
        loadContent()

    }
    
    companion object {
    }
}
