/*
 * Hosts one in-app web page, chosen by the "tag" intent extra, inside a WebView, and feeds the
 * page's file inputs from a chooser dialog, a photo picker, a document picker or the camera.
 * initWebView maps the tag to an address. loadUrl makes sure a page token is current before the
 * page starts. Each file request parks the WebView's callback in filePathCallback, launches a
 * picker, and onActivityResult answers that callback with the picked Uris or null. JsBridge is
 * exposed to page script; it reads accessToken and the stored expiry time from this activity and
 * answers messages by navigating, finishing, or refreshing and pushing the token back into the
 * page.
 */
package com.melsafen.cn.core

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import app.api.IceboxApi
import app.bridge.ActivityBridgeLoader
import app.bridge.AppInfo
import app.dialog.BottomListDialog
import app.http.BoolFlags
import app.http.RequestHelper
import app.http.WebJsBridge
import app.log.AppLog
import app.net.LoggingObserver
import me.iwf.photopicker.PhotoPicker
import app.util.PermissionHelper

import com.google.gson.Gson
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.datamodel.GetHtmlTokenBean
import com.melsafen.cn.datamodel.IBottomData

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar

@Suppress("DEPRECATION")
class WebViewActivityCore : BaseActivity() {

    /**
     * Read from the launching intent on first use; initWebView matches it against fixed tags, and
     * a tag with no branch loads nothing. onShowFileChooser also reads it to pick the chooser
     * dialog over the camera.
     */
    private val tagValue: String? by lazy { intent.getStringExtra("tag") }

    /**
     * Extra appended to the detail addresses as the record id. A missing extra is concatenated as
     * the text "null".
     */
    private val valueParam: String? by lazy { intent.getStringExtra("value") }


    /**
     * Checked and cleared in onRestart, so a set flag causes exactly one reload when the activity
     * comes back to the foreground.
     */
    private var needsReload: Boolean = false
    /**
     * Token handed to the page through JsBridge.token() and evaluateToken. It is set in loadUrl
     * from the stored value or from a fresh request, and JsBridge overwrites it when it renews the
     * token.
     */
    var accessToken: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view_core)
        enableHomeUp()
        initWebView()
    }

    override fun onRestart() {
        super.onRestart()
        if (needsReload) {
            needsReload = false

            // 刷新 WebView
            web_view.reload()
        }
    }

    /**
     * Assigned in initWebView before setupWebView, so every method that touches it must run after
     * onCreate.
     */
    private lateinit var web_view: WebView

    /**
     * Back steps through the WebView's own history first, and only leaves the screen once no
     * earlier page is left.
     */
    private fun back() {
        if (web_view.canGoBack()) {
            web_view.goBack()
        } else {
            finish()
        }
    }


    /**
     * The back key is always consumed here, so the system default back handling never runs for it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The toolbar's up arrow behaves like the back key, walking page history before finishing.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                back()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }

        // 返回 true 表示事件已被处理，不需要再传递下去
    }


    /**
     * Sets the shared WebView options once. The chrome client installed at the end is replaced by
     * some initWebView branches, which then lose its title truncation and geolocation handling.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val webSettings = web_view.settings;
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        val userAgentString:String =  webSettings.userAgentString
        // The appended marker lets the loaded page tell from its user agent that it runs inside
        // this app.
        webSettings.setUserAgentString(userAgentString+" Ubox/Escort");
        AppLog.logDebug("userAgentStringr="+webSettings.userAgentString)
        web_view.setWebChromeClient(WebChromeClient())
        // 启用JavaScript
        webSettings.javaScriptEnabled = true;
        // 设置WebView推荐使用的窗口，使html界面自适应屏幕
        webSettings.useWideViewPort = true;
        // 设置WebView是否支持加载页面布局，一般为true;
        webSettings.loadWithOverviewMode = true;

        webSettings.setSupportZoom(true);
        webSettings.builtInZoomControls = true;
        webSettings.displayZoomControls = false;
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT;
        webSettings.allowFileAccess = true;
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.domStorageEnabled = true; // 确保DOM存储被启用
        webSettings.databaseEnabled = true; // 如果你的页面使用了WebSQL或IndexedDB
        // 允许跨域访问

        webSettings.allowUniversalAccessFromFileURLs = true
        // Default chrome client for every tag that does not install its own.
        web_view.setWebChromeClient(object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String,
                callback: GeolocationPermissions.Callback
            ) {
                // Every origin asking for location gets it, and the grant is retained by passing
                // true as the last argument.
                callback.invoke(origin, true, true)
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }

            override fun onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt()
            }
            override fun onReceivedTitle(view: WebView, titleStr: String?) {
                super.onReceivedTitle(view, titleStr)


                // Titles over ten characters are cut for the action bar. A 12-character title
                // shows its first 10 characters plus "...", 13 in all.
                var title = titleStr ?: ""
                if (!TextUtils.isEmpty(title) && title.length > 10) {
                    title = title.substring(0, 10) + "..."
                }

                setTitle(title)
            }

            // Returning true tells the WebView the chooser is handled here. The callback stays in
            // filePathCallback until onActivityResult, the dialog's cancel or a permission denial
            // answers it.
            override fun onShowFileChooser(
                webView: WebView?,
                newFilePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                filePathCallback = newFilePathCallback
                val tag = tagValue

                // The parking-fee page gets the image/file dialog, and every other tag goes
                // straight to the camera permission check.
                when (tag) {
                    "tingchefeishangbao" -> {
                        showChooseDialog()
                    }

                    else -> {
                        requestCameraPermission()
                    }
                }
                return true
            }
        })
    }


    /**
     * List entry for BottomListDialog, compared by id and text together, so two entries with the
     * same id and text are equal.
     */
    class ChooseType(private val chooseId: Int, private val chooseContent: String) : IBottomData {

        override fun getId(): Int {
            return chooseId
        }

        override fun getContent(): String {
            return chooseContent
        }


        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChooseType) return false

            if (chooseId != other.chooseId) return false
            if (chooseContent != other.chooseContent) return false

            return true
        }

        /**
         * Standard 31-multiplier hash over the same two fields equals uses, so equal entries
         * always hash alike.
         */
        override fun hashCode(): Int {
            var result = chooseId
            result = 31 * result + chooseContent.hashCode()
            return result
        }

        override fun toString(): String {
            return "ChooseType(chooseId=$chooseId, chooseContent=$chooseContent)"
        }
    }

    /**
     * True means a dialog dismissal is a real cancel. Picking an item sets it false, so the cancel
     * that follows the pick does not answer the file callback with null; that cancel resets the
     * flag to true for the next dialog.
     */
    private var skipCallbackFlag: Boolean = true

    /**
     * chooseType 0 offers only images, 1 only files and 2 both. Every caller here uses the default
     * 0, and any other value shows an empty list.
     */
    private fun showChooseDialog(chooseType: Int = 0) {
        val chooseDialog = BottomListDialog(this)
        val chooseDataList = arrayListOf<IBottomData>()
        when (chooseType) {
            0 -> {
                chooseDataList.add(ChooseType(1, "图片"))
            }

            1 -> {
                chooseDataList.add(ChooseType(2, "文件"))
            }

            2 -> {
                chooseDataList.add(ChooseType(1, "图片"))
                chooseDataList.add(ChooseType(2, "文件"))
            }
        }


        chooseDialog.showItems(chooseDataList)
        // Listener type 0 opens the photo picker and type 1 opens the document picker; other
        // values do nothing and leave the callback waiting.
        chooseDialog.setItemListener { type, item ->
            when (type) {
                0 -> {
                    skipCallbackFlag = false
                    startPhotoPicker()
                }

                1 -> {
                    skipCallbackFlag = false
                    openFilePicker()
                }
            }
        }
        // Runs when the dialog goes away. Only a dismissal without a pick answers the page with
        // null.
        chooseDialog.setCancelListener {

            if (skipCallbackFlag) {
                filePathCallback?.onReceiveValue(null)
            } else {

                skipCallbackFlag = true
            }

        }
    }

    /**
     * Pending WebView callback, shared by the chooser entry points and onActivityResult; only the
     * latest request is kept.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Request code that onActivityResult uses to recognise the document picker's result, distinct
     * from PhotoPicker.REQUEST_CODE and the camera's 2023.
     */
    private val fileChooserRequestCode = 11

    /**
     * One photo at a time, with a camera tile and preview. The skipGestureOnce flag is raised
     * before each external screen opens.
     */
    private fun startPhotoPicker() {
        BoolFlags.skipGestureOnce = true
        PhotoPicker.builder().setShowCamera(true).setPreviewEnabled(true).setPhotoCount(1).start(this);
    }

    /**
     * Any MIME type, limited to openable content, so the result is a single content Uri in
     * data.data.
     */
    private fun openFilePicker() {
        BoolFlags.skipGestureOnce = true
        val i = Intent()
        i.setAction(Intent.ACTION_GET_CONTENT)
        i.setType("*/*")
        i.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(i, fileChooserRequestCode)
    }

    /**
     * Both permissions are requested together; the callbacks receive one permission name each.
     */
    private fun requestCameraPermission() {
        checkPermissions(
            object : PermissionHelper.PermissionCallback {
                override fun onGranted(permission: String) {
                    // 这里处理权限被授予后的逻辑

                    try {
                        BoolFlags.skipGestureOnce = true
                        Log.d("相机拍照", "直接调用相机")
                        // The camera result comes back under code 2023, and onActivityResult then
                        // reads the picture's location from imagePath.
                        startActivityForResult(
                            createCameraIntent(),
                            2023
                        )
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }

                // A denial answers the page with null and drops the callback, so the page's file
                // input is not left waiting.
                override fun onDenied(permission: String) {
                    filePathCallback?.onReceiveValue(null)
                    filePathCallback = null
                }
            },
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * Each path hands the pending callback either the picked Uris or null, so the page's file
     * request is answered even when nothing usable comes back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLog.logDebug("图片路径123==$imagePath")
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE) {
                if (data != null) {
                    val selectedPhotos: ArrayList<String>? =
                        data.getStringArrayListExtra("SELECTED_PHOTOS")
                    if (selectedPhotos != null) {
                        val selectedPhotosList = ArrayList<Uri>()
                        // Paths whose file no longer exists are dropped. If all are dropped, the
                        // empty list leads to null below.
                        for (photoPath in selectedPhotos) {
                            val photoFile = File(photoPath)
                            if (photoFile.exists()) {
                                val photoUri = Uri.fromFile(photoFile)
                                selectedPhotosList.add(photoUri)
                            }
                        }

                        if (!selectedPhotosList.isEmpty() && filePathCallback != null) {
                            filePathCallback?.onReceiveValue(
                                selectedPhotosList.toTypedArray<Uri>()
                            )
                        } else {
                            filePathCallback?.onReceiveValue(null)
                        }
                    } else {
                        filePathCallback?.onReceiveValue(null)
                    }
                } else {
                    filePathCallback?.onReceiveValue(null)
                }
            } else if (requestCode == fileChooserRequestCode) {
                if (data != null && data.data != null) {
                    val selectedFileUri = data.data
                    filePathCallback?.onReceiveValue(arrayOf(selectedFileUri!!))
                } else {
                    filePathCallback?.onReceiveValue(null)
                }
            } else if (requestCode == 2023) {
                AppLog.logDebug("图片路径==$imagePath")
                if (!TextUtils.isEmpty(imagePath)) {
                    val imageFile = File(imagePath)
                    val imageUri = Uri.fromFile(imageFile)
                    val selectedPhotosList = ArrayList<Uri>()
                    selectedPhotosList.add(imageUri)


                    filePathCallback?.onReceiveValue(
                        selectedPhotosList.toTypedArray<Uri>()
                    )
                } else {
                    filePathCallback?.onReceiveValue(null)
                }
            }
        } else {
            if (filePathCallback != null) {
                filePathCallback?.onReceiveValue(null)
            }
        }
    }


    /**
     * Asks the server silently for a page token for the current account. Only a delivered result
     * reaches the caller's lambda, which gets the response body.
     */
    fun requestToken(call: (GetHtmlTokenBean.Body) -> Unit) {
        RequestHelper.getInstance().requestObjectSilent(
            this@WebViewActivityCore,
            IceboxApi(this@WebViewActivityCore).getHtmlToken(gestureConfig.account),
            GetHtmlTokenBean::class.java,
            true
        )
            .subscribe(object : LoggingObserver<GetHtmlTokenBean>() {
                override fun onNext(result: GetHtmlTokenBean) {
                    call.invoke(result.body)
                }
            })
    }

    /**
     * Each tag sets a title, then either goes through loadUrl (token, bridge and injected script)
     * or calls web_view.loadUrl directly, which skips all three.
     */
    fun initWebView() {
        web_view = findViewById<WebView>(R.id.web_view)
        setupWebView()
        val user_name = gestureConfig.account
        val user_id = gestureConfig.keyUserId
        // In the branches below, AppInfo.versionCode == 1 picks the first of the two base
        // addresses, and any other version code picks the second.
        when (tagValue) {
            "retailPriceApply" -> {
                setTitle("建议零售价申请")
                val url =
                    "https://h5.dev.vendor.example/price-setting-dev/#/advice-retail-price/base?loginName=$user_name&eid=$user_id";
                loadUrl(url)
            }

            "retailPriceConfig" -> {
                setTitle("零售价配置")
                val url =
                    "https://h5.dev.vendor.example/price-setting-dev/#/retail-price/base?loginName=$user_name&eid=$user_id";
                loadUrl(url)
            }

            "scanReplenishment" -> {
                setTitle("扫码补货")
                val code = intent.getStringExtra("vmCode") ?: ""
                val uuid = intent.getStringExtra("outTradeNo") ?: ""
                val user_name = gestureConfig.account
                // Replaces the chrome client from setupWebView. Titles come straight from
                // view.title without the ten-character cut, and file inputs always go to the
                // camera permission check.
                web_view.setWebChromeClient(object : WebChromeClient() {
                    override fun onReceivedTitle(view: WebView?, titleStr: String?) {
                        super.onReceivedTitle(view, titleStr)


                        var title = view?.title ?: ""

                        setTitle(title)
                    }

                    override fun onShowFileChooser(
                        webView: WebView?,
                        newFilePathCallback: ValueCallback<Array<Uri>>?,
                        fileChooserParams: FileChooserParams?
                    ): Boolean {
                        filePathCallback = newFilePathCallback
                        requestCameraPermission()
                        return true
                    }
                })
                var url = if (AppInfo.versionCode == 1) {
                    "https://h5.dev.vendor.example/supply-report-dev/#/"
                } else {
                    "https://h5.vendor.example/supply-report/#/"
                }

                // Query parameters follow the "#", so they sit in the fragment the page's router
                // reads. Empty extras become empty values.
                url += "?loginName=$user_name&vm=$code&out_trade_no=$uuid"
                loadUrl(url)
            }

            "goodsConfig" -> {
                setTitle("商品配置")
                var url = if (AppInfo.versionCode == 1) {
                    "https://h5.dev.vendor.example/goods-manage-dev/#/goods/manage"
                } else {
                    "https://h5.vendor.example/goods-manage/#/goods/manage"
                }
                val code = intent.getStringExtra("vmCode") ?: ""
                val user_name = gestureConfig.account

                url += "?loginName=$user_name&vm=$code"
                loadUrl(url)
            }

            "UserAgreement" -> {
                setTitle("用户协议")
                // Static agreement pages are loaded directly, with no token request and no
                // JavaScript interface added.
                web_view.loadUrl("https://h5.vendor.example/privacy-agreement/user-agreement.html")
            }

            "privacyPolicy" -> {
                setTitle("隐私政策")
                web_view.loadUrl("https://h5.vendor.example/privacy-agreement/user-privacy.html")
            }

            "verifyRecord" -> {
                setTitle("审核列表")
                var url = if (AppInfo.versionCode == 1) {
                    "https://h5.dev.vendor.example/goods-collection-dev/#/apply-list"
                } else {
                    "https://h5.vendor.example/goods-collection/#/apply-list"
                }
                loadUrl(url)
            }

            "applyForEntrance" -> {
                setTitle("申请入口")
                web_view.setWebChromeClient(object : WebChromeClient() {
                    override fun onReceivedTitle(view: WebView?, titleStr: String?) {
                        super.onReceivedTitle(view, titleStr)

                        var title = view?.title ?: ""

                        setTitle(title)
                    }

                    override fun onShowFileChooser(
                        webView: WebView?,
                        newFilePathCallback: ValueCallback<Array<Uri>>?,
                        fileChooserParams: FileChooserParams?
                    ): Boolean {
                        filePathCallback = newFilePathCallback
                        requestCameraPermission()
                        return true
                    }
                })
                var url = if (AppInfo.versionCode == 1) {
                    "https://h5.dev.vendor.example/goods-collection-dev/#/"
                } else {
                    "https://h5.vendor.example/goods-collection/#/"
                }
                loadUrl(url)
            }

            "waitDo" -> {
                setTitle("任务工单")
                web_view.setWebChromeClient(object : WebChromeClient() {
                    override fun onReceivedTitle(view: WebView?, titleStr: String?) {
                        super.onReceivedTitle(view, titleStr)

                        var title = view?.title ?: ""

                        setTitle(title)
                    }

                    override fun onShowFileChooser(
                        webView: WebView?,
                        newFilePathCallback: ValueCallback<Array<Uri>>?,
                        fileChooserParams: FileChooserParams?
                    ): Boolean {
                        filePathCallback = newFilePathCallback
                        showChooseDialog()
                        return true
                    }
                })
                // Both addresses are built up front; the variable named user_name holds the second
                // one, and the version check picks which one is loaded.
                var url =
                    "https://h5.dev.vendor.example/workorder-dev/#/?username=" + gestureConfig.account + "&submitter=" + gestureConfig.keyUserName + "&empNo=" + gestureConfig.keyUserId
                var user_name = "https://h5.shop.example/workorder/#/?username=" + gestureConfig.account + "&submitter=" + gestureConfig.keyUserName + "&empNo=" + gestureConfig.keyUserId
                url = if (AppInfo.versionCode == 1) {
                    url
                } else {
                    user_name
                }
                loadUrl(url)
            }

            "tingchefeishangbao" -> {
                // 停车费上报
                var url =
                    "https://h5.dev.vendor.example/workorder/#/detail7?status=3&dataId=" + valueParam;

                loadUrl(url)
            }

            "TaskDetails" -> {
                setTitle("商品轮换详情")
                // The bridge below is added only after this direct load call.
                var user_name: String? =
                    "https://h5.dev.vendor.example/ad-task-dev/#/?id=" + valueParam
                val sit_name: String = "https://h5.vendor.example/ad-task/#/?id=" + valueParam
                user_name = if (AppInfo.versionCode == 1) {
                    user_name
                } else {
                    sit_name
                }
                web_view.loadUrl(user_name)
                web_view.addJavascriptInterface(JsBridge(this), "ucloud")

            }

            "webToken" -> {
                setTitle("网页令牌")
                // Packaged raw resource page loaded through loadUrl, so it gets the same token and
                // bridge as the remote pages.
                loadUrl("file:///android_res/raw/tokentest.html")
            }


            "ceShi" -> {
                setTitle("百度")
                web_view.loadUrl("https://www.baidu.com")

            }
        }
    }

    /**
     * Loading order: install the page client, make sure accessToken is current, then add the
     * JsBridge and load. When the token has expired, the bridge and the page wait until
     * requestToken delivers.
     */
    fun loadUrl(url: String) {
        web_view.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            // After every finished page, including same-host navigations, the bridge script is run
            // again in the new document.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                web_view.loadUrl(WebJsBridge.script)
            }

            // The bridge and its token stay with the page's own host: a link or redirect to
            // another site opens outside this screen.
            override fun shouldOverrideUrlLoading(view: WebView?, link: String): Boolean {
                // Hosts of the link and of the address first given to loadUrl are compared. A link
                // to the same host loads in place. For the packaged file page both hosts are null,
                // so file links stay in place as well.
                if (Uri.parse(link).host == Uri.parse(url).host) {
                    return false
                }
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                } catch (e: ActivityNotFoundException) {
                    // No app takes the link, so it is not followed.
                }
                return true
            }

        })
        // keyCustomerManagerToken stores the expiry as epoch milliseconds, and any stored time
        // earlier than now counts as expired.
        val calendar = Calendar.getInstance()

        calendar.timeInMillis = gestureConfig.keyCustomerManagerToken
        val nowCalendat = Calendar.getInstance()
        if (nowCalendat > calendar) {// token过期
            requestToken {
                accessToken = it.access_token
                gestureConfig.keyTokenToken = it.access_token
                AppLog.logDebug("token_customerManager_token1===789")
                val expires_in = it.expires_in;
                val ndowDate = Calendar.getInstance()
                // Expiry is set 60 seconds before the server's limit. With expires_in 7200 the
                // stored time is now plus 7140 seconds.
                ndowDate.add(Calendar.SECOND, expires_in - 60)
                val nowLong = ndowDate.timeInMillis
                gestureConfig.keyCustomerManagerToken = nowLong
                val webView = web_view
                // Adding the interface before loadUrl lets the page reach it as soon as its
                // scripts run.
                webView.addJavascriptInterface(JsBridge(this), "ucloud")
                webView.loadUrl(url)
            }
        } else {
            AppLog.logDebug("token_customerManager_token2===" + gestureConfig.keyCustomerManagerToken)
            accessToken = gestureConfig.keyTokenToken
            web_view.addJavascriptInterface(JsBridge(this), "ucloud")
            web_view.loadUrl(url)
        }
    }

    /**
     * Object exposed to page script under the name "ucloud". Every method casts context to
     * WebViewActivityCore or BaseActivity, so it must be built with this activity.
     */
    class JsBridge {


        val context: Context
        /**
         * Request id from the last code-90000 message, echoed back in evaluateToken. If that
         * message carries no id it becomes null, and evaluateToken sends the text "null".
         */
        private var uuid: String? = ""

        constructor(context: Context){
            this.context = context
        }

        /**
         * Returns the stored expiry in epoch milliseconds, the same value evaluateToken sends as a
         * string.
         */
        @JavascriptInterface
        fun expire(): Long {
            val expire = (context as WebViewActivityCore).gestureConfig.keyCustomerManagerToken
            return expire
        }

        /**
         * Returns whatever accessToken holds at call time, without checking expiry.
         */
        @JavascriptInterface
        fun token(): String {
            return (context as WebViewActivityCore).accessToken
        }

        /**
         * Page messages are JSON parsed into PartnerCityJsData, and dispatch depends only on the
         * code. Codes other than the four below are ignored.
         */
        @JavascriptInterface
        fun postMessage(data: String) {
            AppLog.logDebug("postMessage==" +  data)
            val bean = Gson().fromJson(data, PartnerCityJsData::class.java)
            // data 需要在原生中解析
            if (bean.getCode() == 50001) {
                val i = Intent(context, WebViewActivityCore::class.java)
                i.putExtra("tag", "waitDo")
                (context as BaseActivity).startActivity(i)


            }else  if (bean.getCode() == 50000) {
                // Code 50000 starts the screen registered under "ProductRotateTaskActivity". The
                // node name travels as vmAddress, and missing data leaves all three extras null.
                val jsData = bean.getData()
                val bundle = Bundle()
                bundle.putString("vtId", jsData?.getVtId())
                bundle.putString("vmCode", jsData?.getVmCode())
                bundle.putString("vmAddress", jsData?.getNodeName())
                (context as BaseActivity).navigateToClassName(
                    ActivityBridgeLoader.activityBridges.get("ProductRotateTaskActivity"),
                    bundle
                )
            } else if (bean.getCode() == 10003) {
                (context as BaseActivity).finish()
            } else if (bean.getCode() == 90000) {
                // Code 90000 is the page asking for a token. A stale token is renewed first, and
                // in both cases the reply goes through evaluateToken.
                var calendar = Calendar.getInstance()
                calendar.timeInMillis = (context as WebViewActivityCore).gestureConfig.keyCustomerManagerToken

                uuid = bean.getData()?.getUuid()
                val nowCalendat = Calendar.getInstance()

                if (nowCalendat > calendar) {// token过期

                    AppLog.logDebug("GetHtmlTokenReply" )
                    (context as WebViewActivityCore).requestToken(){
                        AppLog.logDebug("GetHtmlTokenReply")
                        (context as WebViewActivityCore).accessToken = it.access_token
                        val expires_in = it.expires_in;
                        AppLog.logDebug("GetHtmlTokenReply" + "并且" + it.expires_in )
                        (context as WebViewActivityCore).gestureConfig.keyCustomerManagerToken =
                            Calendar.getInstance().also {
                                it.add(Calendar.SECOND, expires_in-60)
                            }.timeInMillis
                        evaluateToken()
                    }


                } else {
                    (context as WebViewActivityCore).web_view.post {
                        evaluateToken()
                    }
                }
            }
        }

        /**
         * Calls window.uboxClient.handelGetToken(uuid, token, expiry) in the current page and
         * ignores the result.
         */
        private fun evaluateToken() {
            val gson = Gson()
            // Gson turns the id and token into quoted, escaped JavaScript string literals. The
            // expiry is wrapped in single quotes, so the page receives it as a string of
            // milliseconds.
            val js = "javascript:window.uboxClient.handelGetToken(${gson.toJson(uuid.toString())},${gson.toJson((context as WebViewActivityCore).accessToken)},'${(context as WebViewActivityCore).gestureConfig.keyCustomerManagerToken}')"
            // accessToken 令牌
            // expire 过期时间
            (context as WebViewActivityCore).web_view.evaluateJavascript(js) { }
        }
    }
}
