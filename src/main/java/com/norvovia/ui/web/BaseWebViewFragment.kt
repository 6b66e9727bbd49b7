/*
 * Shows a web page inside a fragment. It builds a WebView wrapped by AgentWeb, attaches its own
 * WebViewClient and WebChromeClient, registers the script bridge objects, and loads addresses
 * through loadUrl, which also writes cookies for the loaded site. The shared view model holds the
 * current address in zbCode and the retry counters that retryDns reads when the main frame fails
 * to connect, so a page error can loop back into loadUrl, then into a fallback address, and
 * finally into the error page text. File inputs go from onShowFileChooser, through an optional
 * camera permission request, into a system chooser, and the result is returned through the stored
 * ValueCallback. initData has to run before any load because it creates the WebView through
 * initWeb; onDestroyView and destroyWebViewSafely release it and null the references that later
 * calls reach through null-safe access.
 */
package com.norvovia.ui.web

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.utils.setGoneCompat
import app.utils.setVisible
import app.utils.setVisibleOrGone
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.DefaultWebClient
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.smtt.sdk.CookieManager
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.base.BaseViewModel
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.databinding.WebErrorPageBinding
import com.norvovia.dialog.MessageDialog
import com.norvovia.ui.web.utils.H5CacheServerDataSwitchHelper
import com.norvovia.ui.web.utils.H5CacheUtils
import com.norvovia.ui.web.utils.H5ResourceRequest
import com.norvovia.ui.web.utils.ScrollCheckJs
import com.norvovia.uploadtool.LogUploadInfoUtils
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.MemoryUtils
import com.norvovia.utils.WebAssetsCacheManager
import com.norvovia.utils.WebViewConfig
import com.norvovia.utils.deleteLocalStorageKey
import com.norvovia.viewmodel.BaseWebViewViewModel
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider
import java.io.File
import java.net.URI
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import com.norvovia.ui.refresh.TagRefreshable
import com.norvovia.ui.refresh.UIRefreshCallback

/**
 * WebView 页面基类，统一 WebView 的初始化、加载与回调处理。
 */
abstract class BaseWebViewFragment<VM : BaseViewModel, VB : ViewBinding> : BaseFragment<VM, VB>(), TagRefreshable, UIRefreshCallback, H5CacheServerDataSwitchHelper.SwitchCallback  {

    /**
     * Fragment construction time. The performance messages in onPageFinished and initWeb measure
     * from here, while logTime measures from webTimeStart, which is also set at construction.
     */
    private val createdAt = System.currentTimeMillis()
    private var loadJob: Job? = null
    /**
     * Inflated with no parent and reused across every WebView rebuild. initWeb detaches it from
     * any earlier parent before handing it to AgentWeb as the main-frame error view.
     */
    private val errorPageView: View by lazy {
        LayoutInflater.from(context)
            .inflate(R.layout.web_error_page, null)
    }
    /**
     * Binding over the same error view. showError writes into its text field, and initWeb wires
     * its open-externally button.
     */
    private val errorPageBinding: WebErrorPageBinding by lazy {
        WebErrorPageBinding.bind(errorPageView)
    }
    private val logTag2 = "Web===>"
    /**
     * The JvmName keeps this getter's JVM signature apart from the explicit getAgentWeb() function
     * declared further down; without it, both would compile to the same method.
     */
    @get:JvmName("agentWebValue")
    var agentWeb: AgentWeb? = null
    @get:JvmName("webViewValue")
    var webView: WebView? = null
    /**
     * Scoped to this fragment through ViewModelProvider(this), so zbCode, pageIndex, loadingDone
     * and msgNotifyEnabled survive WebView rebuilds and are shared by loadUrl, retryDns, toRefresh
     * and updateCookies.
     */
    val webViewModel by lazy { ViewModelProvider(this).get(BaseWebViewViewModel::class.java) }
    // ========== 文件上传相关变量和方法 ==========
    private var filePathCallback: ValueCallback<Array<Uri>?>? = null
    /**
     * Kept so createChooserIntent can still build the content intent after the asynchronous camera
     * permission round-trip.
     */
    private var fileChooserParams: WebChromeClient.FileChooserParams? = null
    /**
     * Set together with cameraImageFile by createCameraIntent. isCameraResult only trusts this URI
     * while the file reference is also present.
     */
    private var cameraImageUri: Uri? = null
    private var cameraImageFile: File? = null

    /**
     * Set in initWeb and cleared by onReceivedTitle after the first meaningful title, so the
     * load-time line is logged at most once per initWeb.
     */
    var pageLoadStart: Long = 0  // 记录加载开始时间

    /**
     * Both launchers are registered as field initializers because AndroidX requires registration
     * before the fragment is started; registering later, inside onShowFileChooser, would throw.
     */
    private val fileChooserLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleFileChooserResult(result.resultCode, result.data)
    }
    /**
     * The grant result becomes the withCamera flag. A denial still opens the chooser, just without
     * the camera entry, so the page's pending callback is still answered.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { allowed ->
        launchFileChooser(allowed)
    }



    /**
     * Client shared by every WebView this fragment creates. Its callbacks read the fragment's
     * current webView and view model, never a captured instance.
     */
    private val mWebViewClient = object : com.just.agentweb.WebViewClient() {
        // Starts true so the first finished page with performance logging on writes one extra
        // debug line. perfInterface still logs on every finish.
        var perfLogged = true
        override fun onLoadResource(p0: WebView?, p1: String?) {
            super.onLoadResource(p0, p1)
        }

        override fun onPageCommitVisible(p0: WebView?, p1: String?) {
            super.onPageCommitVisible(p0, p1)
            logTime("onPageCommitVisible")
        }

        // Clears msgNotifyEnabled, which retryDns sets before reloading. Once any page finishes,
        // the next ordinary loadUrl runs resetState again instead of carrying the retry state
        // forward.
        override fun onPageFinished(p0: WebView?, p1: String?) {
            logTime("onPageFinished $p1")
            webViewModel.msgNotifyEnabled = false
            LogUtils2.verbose("SonicFragment", "[onPageFinished] url=$p1")
            LogUtils2.debug(logTag2, "WebViewClient.onPageFinished p1 = $p1")
            super.onPageFinished(p0, p1)
            onPageFinishedExtra(p0, p1)
            if (isPerfLogEnabled()) {
                perfInterface.log("${this@BaseWebViewFragment.javaClass.simpleName} onPageFinished 界面从打开到加载完成耗时 ${System.currentTimeMillis() - createdAt} ms")
                if (perfLogged) {
                    LogUtils2.debug("Perf===>","onPageFinished 界面从打开到加载完成耗时 ${System.currentTimeMillis() - createdAt} ms")
                    perfLogged = false
                }
            }
        }

        // Cookies are written before super.onPageStarted and before the subclass hooks, so they
        // are in place for this navigation's later requests and for any hook that reads them.
        override fun onPageStarted(p0: WebView?, p1: String?, p2: Bitmap?) {
            logTime("onPageStarted $p1")
            LogUtils2.verbose("SonicFragment", "[onPageStarted] url=$p1")
            try {
                // updateCookies returns a summary string, or an empty one for other sites. Only
                // addresses containing the checkorder path upload that summary; upload failures
                // are ignored.
                val str = updateCookies(p1)
                if(p1?.contains("live/m/order/checkorder") == true){
                    try {
                        LogUploadInfoUtils.uploadInfo(7001,"0",0L,str)
                    }catch (e : Exception){
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            p1?.let { url ->
                try {
                    // URI.host is null for addresses without an authority, and the non-null
                    // assertion then throws. The catch passes the whole address instead:
                    // "about:blank" reaches onPageHostChanged as "about:blank". Malformed
                    // addresses take the same path through URISyntaxException.
                    val domain = URI(url).host!!
                    onPageHostChanged(domain)
                } catch (e: Exception) {
                    onPageHostChanged(url)

                }

            }
            super.onPageStarted(p0, p1, p2)

            if (isPerfLogEnabled()) {
                // Copied locally because initData fills injectScript in a coroutine that may not
                // have finished yet. When the script is still null or empty, injectNetworkJs is
                // launched in its place.
                val injectScript = injectScript
                if (!injectScript.isNullOrEmpty()) {
                    webView?.evaluateJavascript(injectScript, null)
                } else {
                    lifecycleScope.launch {
                        injectNetworkJs(this@BaseWebViewFragment)
                    }
                }
            }

            // The subclass hooks run in a fixed order: onPageStartedExtra, which resets
            // pull-to-refresh state, then onPageStarted, onUrlReceived and finally showUrl with
            // the non-null address.
            onPageStartedExtra(p0, p1, p2)
            this@BaseWebViewFragment.onPageStarted(p0, p1, p2)
            onUrlReceived(p0, p1, p2)
            p1?.let { showUrl(it) }

            LogUtils2.debug(logTag2, "WebViewClient.onPageStarted p1 = $p1")
        }

        // Only main-frame connect, host lookup, SSL handshake and timeout failures go to retryDns.
        // Subresource failures and every other code only rewrite the error text through showError.
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // The refresh helper hears about main-frame failures before the error is classified,
            // whatever the code.
            if (request?.isForMainFrame == true) {
                refreshHelper.onMainFrameError()
            }
            if (isPerfLogEnabled()) {
                fileLogger.logE("onReceivedError errorCode = ${error?.errorCode} description = ${error?.description} url = ${view?.url}")
            }
            // A missing error maps to -1, which none of the named branches match, so it reaches
            // the else branch with the description "未知错误".
            val errorCode = error?.errorCode ?: -1
            val errorMessage = error?.description?.toString() ?: "未知错误"
            val isMainFrame = request?.isForMainFrame == true

            when (errorCode) {

                WebViewClient.ERROR_CONNECT -> {
                    // Prefers the failing request's address. zbCode, the last address loadUrl
                    // prepared, is only used when the request is absent.
                    val failedHost = request?.url?.toString() ?: webViewModel.zbCode
                    if (isMainFrame) {
                        retryDns(failedHost, errorMessage)
                    } else {
                        showError(
                            errorCode,
                            "无法连接到服务器",
                            request?.url
                        )
                    }
                }

                WebViewClient.ERROR_HOST_LOOKUP -> {
                    val failedHost = request?.url?.toString() ?: webViewModel.zbCode
                    if (isMainFrame) {
                        retryDns(failedHost, errorMessage)
                    } else {
                        showError(
                            errorCode,
                            "无法解析域名，请检查网络连接",
                            request?.url
                        )
                    }
                }

                // SSL handshake failures and timeouts share the retry path. Only the subresource
                // tip text differs, and it is chosen by comparing errorCode.
                WebViewClient.ERROR_FAILED_SSL_HANDSHAKE,
                WebViewClient.ERROR_TIMEOUT -> {
                    val failedHost = request?.url?.toString() ?: webViewModel.zbCode
                    if (isMainFrame) {
                        retryDns(failedHost, errorMessage)
                    } else {
                        val tip = if (errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE) {
                            "SSL连接建立失败"
                        } else {
                            "连接服务器超时"
                        }
                        showError(
                            errorCode,
                            tip,
                            request?.url
                        )
                    }
                }

                WebViewClient.ERROR_REDIRECT_LOOP -> {
                    showError(
                        errorCode,
                        "页面重定向循环",
                        request?.url
                    )
                }

                WebViewClient.ERROR_UNSUPPORTED_SCHEME -> {
                    showError(
                        errorCode,
                        "不支持的URL协议",
                        request?.url
                    )
                }

                else -> {
                    showError(errorCode, errorMessage, request?.url)
                }
            }
        }

        // Runs for every HTTP error response, subresources included, so any failing image or
        // script replaces the error page text with its own status and address.
        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            if (request?.isForMainFrame == true) {
                refreshHelper.onMainFrameError()
            }
            if (isPerfLogEnabled()) {
                fileLogger.logE("onReceivedHttpError p2 = ${errorResponse?.statusCode} url = ${view?.url}")
            }
            // A missing response maps to 0 and lands in the generic "HTTP错误" branch. Example:
            // status 404 gives the "访问的页面不存在" text.
            val statusCode = errorResponse?.statusCode ?: 0

            when (statusCode) {
                404 -> {
                    showError(statusCode, "访问的页面不存在", request?.url)
                }
                403 -> {
                    showError(statusCode, "您没有权限访问该页面", request?.url)
                }
                500 -> {
                    showError(statusCode, "服务器内部错误", request?.url)
                }
                502 -> {
                    showError(statusCode, "网关响应无效", request?.url)
                }
                503 -> {
                    showError(statusCode, "服务器暂时无法处理请求", request?.url)
                }
                else -> {
                    showError(statusCode, "HTTP错误", request?.url)
                }
            }
        }

        // Every certificate error cancels the load; nothing here ever proceeds. A hostname
        // mismatch is also reported through onPageHostChanged as a label in place of a host.
        @SuppressLint("WebViewClientOnReceivedSslError")
        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            if (isPerfLogEnabled()) {
                fileLogger.logE("onReceivedSslError url = ${view?.url}")
            }
            // Exceptions from the handler or the hook are swallowed, so the final log line still
            // runs.
            try {
                if (error?.primaryError == SslError.SSL_IDMISMATCH) {
                    onPageHostChanged("SSL ERR(Hostname Mismatch)")
                }
                // 证书校验失败时取消加载
                handler?.cancel()
            } catch (e: Exception) {
                // 忽略异常，不影响 WebView
            }
            LogUtils2.info(logTag2, "WebViewClient.onReceivedSslError url = ${view?.url} p2 = ${error?.toString()}")

        }

        // Returning true tells the platform the app has handled the renderer's death. Returning
        // false would make the system end the app process too. Every path, early ones included,
        // returns true.
        override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
            // 设置渲染进程已终止标记
            renderProcessGone = true
            
            // Both strings start empty so the upload below still runs when gathering memory
            // details throws.
            var memoryInfo = ""
            var webViewMemoryInfo = ""
            
            try {
                memoryInfo = MemoryUtils.getAppMemoryInfo(requireContext())
                val webViewInfo = try {
                    val packInfo = WebView.getCurrentWebViewPackage()
                    if (packInfo != null) {
                        "WebView 版本：${packInfo.versionName}, 包名：${packInfo.packageName}"
                    } else {
                        "无法获取 WebView 信息"
                    }
                } catch (e: Exception) {
                    "获取 WebView 信息失败：${e.message}"
                }
                // 将WebView信息也包含在内存信息中一起上报
                webViewMemoryInfo = MemoryUtils.getWebViewMemoryUsage(webViewInfo)
                LogUtils2.info("MemoryInfo", "$memoryInfo\n$webViewMemoryInfo")
            } catch (e: Exception) {
                LogUtils2.info("MemoryInfo", "获取内存信息失败：${e.message}")
            }
            // didCrash separates a renderer crash from a system kill under memory pressure, and
            // only the detail text differs. Newlines in the memory text become '|' so it stays
            // inside one query value.
            if (detail != null && detail.didCrash()) {

                LogUploadInfoUtils.uploadInfo(7003,
                    "0",
                    0L,
                    "&event=onRenderProcessGone&" +
                        "detail=崩溃了&" +
                        "memory_info=${memoryInfo.replace("\n", "|")}&" +
                        "webViewMemory=$webViewMemoryInfo"
                )
            } else {
                LogUploadInfoUtils.uploadInfo(7003,
                    "0",
                    0L,
                    "&event=onRenderProcessGone&" +
                        "detail=系统因内存不足终止了渲染进程&" +
                        "memory_info=${memoryInfo.replace("\n", "|")}&" +
                        "webViewMemory=$webViewMemoryInfo"
                )
            }
            
            // isAdded is checked first, and the || short-circuits, so requireActivity is never
            // called on a detached fragment, where it would throw.
            if(!this@BaseWebViewFragment.isAdded || 
               requireActivity().isFinishing || requireActivity().isDestroyed){
                LogUtils2.info(logTag2, "onRenderProcessGone: Activity不在前台，将在onResume时自动恢复")
                return true
            }
            
            try {
                // Recovery is handed to handleRenderProcessGoneOnMain in a coroutine, so this
                // callback returns at once.
                lifecycleScope.launch {
                    handleRenderProcessGoneOnMain(this@BaseWebViewFragment)
                }
            }catch (e: Exception){
                LogUtils2.info(logTag2, "onRenderProcessGone 处理异常: ${e.message}")
            }
            return true
        }

        // WebView calls this off the main thread, so everything reached from here, including the
        // lazy cacheSwitchHelper, can run on a background thread.
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            if (request?.isForMainFrame == true) {
                logTime("shouldInterceptRequest 主页面请求")
            }
            val url = request?.url
            val method = request?.method
            val headers = request?.requestHeaders
            val isMainFrame = request?.isForMainFrame
            // A cache lookup needs all four request fields. A request missing any of them skips
            // the cache and goes straight to the default handling.
            if (url != null && method != null && headers != null && isMainFrame != null) {
                val response = H5CacheUtils.interceptRequest(
                    H5ResourceRequest(
                        uri = url,
                        method = method,
                        requestHeaders = headers,
                        isForMainFrame = isMainFrame
                    ),
                    cacheSwitchHelper
                )
                // A cached response is converted to the platform type. If the conversion throws,
                // its stream is closed and null is returned, which makes WebView fetch the
                // resource normally.
                if (response != null) {
                    // 适配失败时关闭数据流并交给 WebView 默认处理
                    return runCatching {
                        WebResourceResponse(
                            response.mimeType,
                            response.encoding,
                            response.statusCode,
                            response.reasonPhrase,
                            response.responseHeaders,
                            response.data
                        )
                    }.onFailure { throwable ->
                        runCatching { response.data.close() }
                        H5CacheUtils.logError("WebView缓存响应适配失败", throwable)
                    }.getOrNull()
                }
            }
            return super.shouldInterceptRequest(view, request)
        }

        // request?.url.toString() gives the text "null" for a missing request, so neither check
        // below matches and the default handling decides.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
            val urlStr = request?.url.toString()
            LogUtils2.debug(logTag2, "WebViewClient.shouldOverrideUrlLoading url = $urlStr")
            
            // 如果设置了原生我的页面，拦截个人中心URL
            if (VzanSPUtils.isNativeMine() && urlStr.contains("/mine/index")) {
                LogUtils2.debug(logTag2, "shouldOverrideUrlLoading 拦截个人中心跳转: $urlStr")
                // 通知WebViewConfig处理个人中心跳转
                WebViewConfig.goCenter()
                return true // 拦截URL加载
            }
            
            // Topic-page addresses are offered to the subclass first. A false result falls through
            // to AgentWeb's default handling.
            if (WebViewConfig.isTopicPageUrl(urlStr)) {
                val handled = shouldOverrideTopicPage(view, request)
                if (handled) return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }


    }

    /**
     * Its custom view state belongs to this fragment, so isFullscreen and exitFullscreen read and
     * change the same fields.
     */
    private val mWebChromeClient = object : com.just.agentweb.WebChromeClient() {
        private var customView: View? = null
        private var customViewCallback: WebChromeClient.CustomViewCallback? = null

        fun isShowingCustomView(): Boolean = customView != null

        // The assembled line always goes to onJsConsoleMessage. Only ERROR level also reaches the
        // file logger, and only when performance logging is on.
        override fun onConsoleMessage(msg: ConsoleMessage?): Boolean {
            try {
                // Despite the name, msgLevel holds the message text; the level is in msgLevel2.
                val msgLevel = msg?.message()
                val lineNumber = msg?.lineNumber()
                val sourceId = msg?.sourceId()
                val msgLevel2 = msg?.messageLevel()
                
                // 调用子类回调
                onJsConsoleMessage("onConsoleMessage msgLevel = $msgLevel2 message = $msgLevel lineNumber = $lineNumber sourceId = $sourceId ")
                
                // 按日志级别输出
                when (msgLevel2) {
                    ConsoleMessage.MessageLevel.ERROR -> {
                        if (isPerfLogEnabled()) {
                            fileLogger.logD("onConsoleMessage msgLevel = $msgLevel2 message = $msgLevel lineNumber = $lineNumber sourceId = $sourceId ")
                        }
                        LogUtils2.info("WebView_JS_ERROR", "错误：$msgLevel | 行号：$lineNumber | 文件：$sourceId")
                    }
                    ConsoleMessage.MessageLevel.WARNING -> {
                        LogUtils2.warn("WebView_JS_WARN", "警告：$msgLevel")
                    }
                    else -> {
                        LogUtils2.debug("WebView_JS_LOG", "日志：$msgLevel")
                    }
                }
            } catch (e: Exception) {
                LogUtils2.print("onConsoleMessage：$e")
            }
            // 返回 true：告诉 WebView 已经处理了，不调用系统默认日志
            return true
        }

        // Only requests that include protected-media access are granted through
        // grantPermissionRequest on the IO dispatcher. Every other request, and a null one, gets
        // the parent client's default behaviour.
        override fun onPermissionRequest(request: PermissionRequest?) {
            request ?: return super.onPermissionRequest(request)
            request.resources?.let { res ->
                if (res.contains(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID)) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        grantPermissionRequest(this@BaseWebViewFragment, this, request)
                    }
                    return
                }
            }
            super.onPermissionRequest(request)
        }

        // Timing is logged once, for the first non-empty title without "加载" after initWeb.
        // Resetting pageLoadStart to 0 stops later titles from logging again.
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            LogUtils2.debug(logTag2, "onReceivedTitle title = $title")
            if (title.length > 0 && !title.contains("加载") && pageLoadStart != 0L) {
                val costTime = System.currentTimeMillis() - pageLoadStart
                LogUtils2.debug(logTag2, "加载耗时: $costTime ms, url=${view.url}")
                pageLoadStart = 0L
            }
            onTitleChanged(title)

        }

        // A second full-screen request while one is showing is refused at once through its own
        // callback, so only one custom view is ever attached to the decor view.
        override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {

            if (customView != null) {
                callback?.onCustomViewHidden()
                return
            }
            customView = view
            customViewCallback = callback

            val decor = requireActivity().window.decorView as ViewGroup
            decor.addView(customView)

            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            // The orientation the page requested is used once and then cleared. "portrait" selects
            // sensor orientation, while "landscape", null or any other value selects landscape.
            var orientation = NewAndroidInterface.orientation
            NewAndroidInterface.orientation = null

            if (orientation == "landscape") {
                setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            } else if (orientation == "portrait") {
                setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
            } else {
                setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            }

        }

        // Does nothing when no custom view is showing. Otherwise it removes the view, leaves full
        // screen, always forces portrait, and only then tells the stored callback the view is
        // hidden.
        override fun onHideCustomView() {
            customView ?: return
            val decor = requireActivity().window.decorView as ViewGroup
            decor.removeView(customView)

            customView = null

            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

            customViewCallback?.onCustomViewHidden()
            customViewCallback = null
        }

        // A pending callback from an earlier input gets null first, so no page request is left
        // unanswered. Returning true promises WebView that the stored callback will be called
        // later.
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>?>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ): Boolean {
            this@BaseWebViewFragment.filePathCallback?.onReceiveValue(null)
            this@BaseWebViewFragment.filePathCallback = filePathCallback
            this@BaseWebViewFragment.fileChooserParams = fileChooserParams
            clearCameraFile()
            // hasCameraPermission returns true when the permission is not yet granted. An image
            // input without permission asks for CAMERA first; with permission it opens the chooser
            // with the camera; any other input opens it without the camera.
            if (isImageOnlyAccept(fileChooserParams) && hasCameraPermission()) {
                permissionLauncher.launch(Manifest.permission.CAMERA)
            } else {
                launchFileChooser(isImageOnlyAccept(fileChooserParams))
            }
            return true
        }



    }


    /**
     * The bridge objects are created lazily once per fragment and registered with each new
     * AgentWeb in initWeb, so they outlive WebView rebuilds.
     */
    val lakalaInterface by lazy { LakalaAndroidInterface(this) }
    val androidInterface by lazy { NewAndroidInterface(this) }
    val sdkManagerInterface by lazy { RewardAdJsInterface(this) }
    val downloadManagerInterface by lazy { DownloadManagerInterface(this) }
    /**
     * With replay 0, a collector only receives values emitted after it subscribes.
     */
    val booleanFlow by lazy { MutableSharedFlow<Boolean>(replay = 0) }

    private val fileLogger by lazy { createPerfLog() }
    private val perfInterface by lazy { PerfInterface(this, fileLogger) }
    private val debugLogger by lazy { createNetworkLog() }
    private val networkLogger by lazy { WebLogJsInterface(this, debugLogger) }
    /**
     * Created on its first use in onCreateView and laid over the page. Its visibility follows
     * isPerfLogEnabled here and again on every onResume.
     */
    private val errorTextView by lazy {
        val textView = createFloatingButton(
            this,
            fileLogger,
            debugLogger
        )
        if (isPerfLogEnabled()) {
            textView.setVisible()
        } else {
            textView.setGoneCompat()
        }
        textView
    }
    /**
     * Filled asynchronously by initData when performance logging is on, or by setInjectScriptOf.
     * onPageStarted evaluates it on each navigation.
     */
    private var injectScript: String? = null
    /**
     * Holds the address from the last showError call, used by the error page's open-externally
     * button. It stays null until some error has been shown.
     */
    private var lastErrorUrl: String? = null
    /**
     * Set when the renderer dies and cleared at the start of initWeb.
     */
    var renderProcessGone = false
    private val webTimeStart = System.currentTimeMillis()
    /**
     * Updated whenever a pull-to-refresh starts, and read through lastRefreshTime. The private
     * setter keeps writes inside this class.
     */
    var refreshStartTime: Long = System.currentTimeMillis()
        private set
    /**
     * Called at the end of initWeb, after the bridges and settings are in place and before the
     * performance log.
     */
    protected open fun onAfterWebInit() {}

    /**
     * initWeb clears this container on every call before AgentWeb attaches the new WebView, so it
     * must not hold other children.
     */
    abstract fun getWebContainer(): ViewGroup
    /**
     * Returning null turns off pull-to-refresh; every finishRefresh and autoRefresh call then
     * becomes a no-op.
     */
    abstract fun getRefreshLayout(): SmartRefreshLayout?

    protected open fun isTransparentBackground(): Boolean = false

    open fun onWebMessage(message: String?) {}

    protected open fun onTitleChanged(title: String) {}
    open fun onPageHostChanged(url: String) {
    }

    protected open fun onJsConsoleMessage(msg: String) {
    }

    /**
     * The lambdas read webView each time they run, so the helper keeps working after a rebuild.
     * canScrollVertically(-1) is true while the page can still scroll up; contentHeight is 0 when
     * there is no WebView.
     */
    private val refreshHelper by lazy {
        ScrollCheckJs(
            canScrollUp = { webView?.canScrollVertically(-1) == true },
            contentHeight = { webView?.contentHeight ?: 0 }
        )
    }

    /**
     * Built once on first use, which may happen on WebView's interception thread. Kotlin's default
     * lazy is synchronized, so concurrent first accesses still share one instance.
     */
    val cacheSwitchHelper by lazy {
        getSwitchHelper()
    }

    private val assetsCacheManager by lazy {
        WebAssetsCacheManager.getInstance(requireContext())
    }

    /**
     * The collectors run on lifecycleScope, which follows the fragment rather than its view.
     * initWeb has to create the WebView before the refresh layout's listener and any loadUrl can
     * reach it.
     */
    override fun initData() {
        logTime("initData 开始")
        EventBusHelper.register(this)
        lifecycleScope.launch {
            val scope = this
            // The scope is passed so the collector can launch further work that ends with this
            // same collection.
            webViewModel.loadingFlow.collect(AccountChangedCollector(this@BaseWebViewFragment, scope))
        }
        lifecycleScope.launch {
            // Each emitted value creates fresh collector instances and feeds them in order: debug
            // parameters first, then refresh.
            webViewModel.topicLoginFlow.collect { changed ->
                DebugParamsCollector(this@BaseWebViewFragment).emit(changed)
                RefreshCollector(this@BaseWebViewFragment).emit(changed)
            }
        }
        lifecycleScope.launch {
            webViewModel.saveFlow.collect(SubscribeChoiceCollector(this@BaseWebViewFragment))
        }
        lifecycleScope.launch {
            webViewModel.historyFlow.collect(TopicDialogCollector(this@BaseWebViewFragment))
        }
        // Fetched in the background, so the first page may start before it is ready; onPageStarted
        // covers that case with injectNetworkJs.
        if (isPerfLogEnabled()) {
            lifecycleScope.launch {
                injectScript = injectNetworkJS()
            }
        }
        initWeb()
        initSmartRefreshLayout()
        logTime("initData 结束")
    }

    /**
     * Asks the page, through the bridge object, to reload its data without navigating or
     * rebuilding the WebView.
     */
    fun refreshPageDataOnly()
    {
        LogUtils2.debug(logTag2,"onlyRefleshPageData")
        androidInterface.refleshPageData()
    }

    /**
     * 触发页面刷新
     * 
     * 刷新前检查Fragment状态、View是否存在以及URL是否有效，
     * 并清理本地存储中的 Authorization。
     * 
     * @param forceRecreate 是否重建WebView
     *                         - true: 在主线程中重建WebView
     *                         - false: 只重新加载URL
     */
    fun toRefresh(forceRecreate: Boolean = true) {
        // 安全检查：确保Fragment处于正确状态
        if (!isAdded || isDetached || requireActivity().isFinishing) {
            LogUtils2.info(logTag2, "Fragment状态不正确，无法执行刷新操作")
            return
        }
        
        // 检查View是否存在
        if (view == null) {
            LogUtils2.info(logTag2, "toRefresh: View 已销毁，跳过刷新")
            return
        }
        // An empty zbCode means nothing has been loaded yet, so a refresh before the first loadUrl
        // does nothing.
        if(webViewModel.zbCode.isNullOrEmpty()){
            LogUtils2.info(logTag2, "toRefresh: WebView URL 为空")
            return
        }
        LogUtils2.print("======toRefresh=====33=="+ webViewModel.zbCode)
        // The stored Authorization item is removed from the current page before either strategy
        // runs, so the reloaded page cannot reuse it.
        webView?.deleteLocalStorageKey("Authorization")
        // 根据参数选择刷新策略
        if (forceRecreate) {
            // The rebuild runs explicitly on the Main dispatcher. The other path reloads the same
            // zbCode through loadUrl, which writes the cookies again and restarts the performance
            // injection.
            lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    refreshWebView(this@BaseWebViewFragment, forceRecreate)
                }
            }
        } else {
            loadUrl(webViewModel.zbCode,false)
        }
    }


    /**
     * Wraps the base layout in a FrameLayout so the floating debug text sits above the page.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        logTime("onCreateView 开始")
        LogUtils2.trace("onCreateView")
        // A null layout from the base class is returned unchanged, and no wrapper is built.
        val baseView = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        // The tag marks a base view that was already wrapped. When the base class hands back that
        // same view still inside its wrapper, the wrapper is returned instead of being built
        // again.
        val existingRoot = baseView.getTag(R.id.base_webview_root_view)
        val baseViewParent = baseView.parent
        if (existingRoot != null && baseViewParent is ViewGroup) {
            return baseViewParent
        }
        (baseViewParent as? ViewGroup)?.removeView(baseView)
        (errorTextView.parent as? ViewGroup)?.removeView(errorTextView)
        // Both views were detached from their old parents first, because addView throws
        // IllegalStateException for a view that still has a parent.
        val rootView = FrameLayout(requireContext()).apply {
            addView(
                baseView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            addView(errorTextView)
        }
        baseView.setTag(R.id.base_webview_root_view, "is init page")
        logTime("onCreateView 结束")
        return rootView
    }

    /**
     * The file chooser is cancelled first so the WebView's pending callback gets null while the
     * WebView still exists. The WebView is then destroyed and its reference nulled; agentWeb keeps
     * its reference.
     */
    override fun onDestroyView() {
        LogUtils2.debug(logTag2, "onDestroyView")
        cancelFileChooser()
        EventBusHelper.unregister(this)
        agentWeb?.webLifeCycle?.onDestroy()
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    /**
     * Pausing while hidden matches onResume, which only resumes the WebView when the fragment is
     * visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            webView?.onPause()
        } else {
            webView?.onResume()
        }
    }

    /**
     * Runs on the main thread. Code 655361 carries WeChat SDK response objects and code 655362 a
     * string; each accepted payload is sent to the page as JSON through the page's channel message
     * function.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: MessageEvent<Any>) {
        when (event.code) {
            655361 -> {
                event.data?.let { response ->
                    if (response is WXLaunchMiniProgram.Resp) {
                        LogUtils2.print("miniApp res ===========data==$response")
                        val resp: WXLaunchMiniProgram.Resp = response
                        // Only mini-program responses of type 19 are forwarded, with their extMsg
                        // and the current order id from WebViewConfig.
                        if (resp.type == 19) {
                            val extMsg = resp.extMsg
                            val jsonObject = JSONObject()
                            jsonObject.put("type", "miniAppBackToApp")
                            jsonObject.put("params", extMsg)
                            jsonObject.put("orderId", WebViewConfig.orderId)
                            agentWeb?.jsAccessEntrace?.quickCallJs(
                                "__VzanAppChannelMessage",
                                jsonObject.toString()
                            )
                        }
                    } else if (response is WXOpenBusinessView.Resp) {
                        lifecycleScope.launch {
                            handleWxOpenBusinessResponse(this@BaseWebViewFragment, response)
                        }
                    } else if (response is PayResp) {
                        val resp: PayResp = response
                        // Only pay responses of type 5 are forwarded. errCode -1 and -2 also show
                        // a toast, and any other code shows none. payStatus always carries
                        // errCode; example: 0 gives {"payStatus":0} and no toast. This message has
                        // no orderId.
                        if (resp.type == 5) {
                            val jsonObject = JSONObject()
                            jsonObject.put("type", "miniAppBackToApp")
                            val jsonObject2 = JSONObject()
                            when (resp.errCode) {
                                -1 -> ToastUtil.m("支付错误:${resp.errStr}")
                                -2 -> ToastUtil.m("取消支付")
                            }
                            jsonObject2.put("payStatus", resp.errCode)
                            jsonObject.put("params", jsonObject2)
                            LogUtils2.print("====params=jsonObject.toString()=$jsonObject")
                            agentWeb?.jsAccessEntrace?.quickCallJs(
                                "__VzanAppChannelMessage",
                                jsonObject.toString()
                            )
                        }
                    }
                }
            }

            // Non-string payloads are ignored. A string is placed inside params and sent together
            // with the order id.
            655362 -> {
                event.data?.let {
                    if (it is String) {
                        val jsonObject = JSONObject()
                        val jsonSub = JSONObject()
                        jsonSub.put("backfromalipay", it)
                        jsonObject.put("type", "miniAppBackToApp")
                        jsonObject.put("params", jsonSub)
                        jsonObject.put("orderId", WebViewConfig.orderId)
                        agentWeb?.jsAccessEntrace?.quickCallJs(
                            "__VzanAppChannelMessage",
                            jsonObject.toString()
                        )
                    }
                }
            }
        }

    }

    /**
     * pauseTimers pauses JavaScript timers for every WebView in the process, not only this one;
     * onResume turns them back on.
     */
    override fun onPause() {
        webView?.onPause()
        webView?.pauseTimers()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluated on every resume so a change to the performance logging switch shows up on
        // return.
        errorTextView.setVisibleOrGone(isPerfLogEnabled())
        webView?.resumeTimers()
        
        if (!isHidden) {
            webView?.onResume()
        }
    }


    /**
     * initWeb appends this after the system user agent and before WebViewConfig.webUA.
     */
    protected open fun getUserAgentSuffix(): String {
        return ""
    }
    
    /**
     * 加载URL的通用方法
     * 
     * @param url 要加载的URL地址
     * @param ifReInit 保留参数，当前未使用
     */
    @SuppressLint("WebViewApiAvailability")
    fun loadUrl(url: String?, ifReInit: Boolean = false) {
        logTime("loadUrl 开始 $url")
        // Cancels whatever job the field holds before a new load starts.
        loadJob?.cancel()
        LogUtils2.info(logTag2,"=====loadUrl=fragment=="+this)
        // A load started by retryDns sets msgNotifyEnabled beforehand, so resetState is skipped
        // and the retry state carries over into the new attempt.
        if(!webViewModel.msgNotifyEnabled){
            webViewModel.resetState()
        }
        url?.let { if(!it.contains("debug=")){ webViewModel.liveToken = it} }
        // zbCode is the address after both WebViewConfig transforms. The cookies, the site check
        // in updateCookies and the load itself all use this transformed value.
        webViewModel.zbCode = WebViewConfig.replaceAppTpParam(url)
        webViewModel.zbCode = WebViewConfig.getDebugStr(webViewModel.zbCode)
        AgentWebConfig.removeExpiredCookies()
        // Cookie writing or uploading may throw; the failure is swallowed so the page still loads.
        try{
            val warpperCookie = updateCookies(webViewModel.zbCode)
            LogUploadInfoUtils.uploadInfo(7001,"0",0L,warpperCookie)
        }catch (e:Exception){
        }

        LogUtils2.verbose("SonicFragment", "[loadUrl] start, url=${webViewModel.zbCode}")
        LogUtils2.verbose("SonicFragment", "[loadUrl] Sonic Session 已创建并绑定 WebView")

        // With no AgentWeb, before initWeb or after destroyWebView, nothing loads. zbCode is still
        // updated, so a later toRefresh picks it up.
        agentWeb?.urlLoader?.let { js ->
            js.loadUrl(webViewModel.zbCode)
        }
        logTime("loadUrl 结束 $webViewModel.webUrl")
        // 注入性能监测 JS，每 3 秒注入一次，共 10 次
        if(isPerfLogEnabled()){
            // Runs on the view's lifecycle scope, so it stops when the view is destroyed. The
            // script is fetched once and evaluated ten times, 3 s apart, over about 30 s.
            viewLifecycleOwner.lifecycleScope.launch {
                val script = injectPerformanceJS()
                repeat(10){
                    delay(3000)
                    if (!script.isNullOrEmpty()) {
                        webView?.evaluateJavascript(script, null)
                    }
                }
            }
        }
    }

    /** 显示退出登录确认对话框 */
    protected fun showLogoutDialog() {
        // Confirming logs the user out through IntentUtils; cancelling does nothing.
        MessageDialog.showMessageDialog(requireActivity(),"提示", getString(R.string.you_are_sure_to_log_out_),"确定","取消",{
            IntentUtils.logout(requireActivity())
        },{
        })
    }


    /**
     * 取消文件选择（用户取消或出错）
     */
    private fun cancelFileChooser() {
        // Answering null tells WebView no file was picked, so the input can be used again; the
        // stored state is then cleared.
        filePathCallback?.onReceiveValue(null)
        resetFileChooserState()
    }




    /**
     * 重置文件选择状态
     */
    private fun resetFileChooserState() {
        filePathCallback = null
        fileChooserParams = null
        clearCameraFile()
    }

    /**
     * 处理文件选择结果
     * 
     * 处理相机拍摄或文件选择器返回的结果：
     * 1. 判断是相机拍摄还是文件选择器
     * 2. 解析结果URI列表
     * 3. 返回给WebView的onShowFileChooser回调
     * 
     * @param resultCode Activity结果码（RESULT_OK 或 RESULT_CANCELED）
     * @param data Activity返回的Intent数据
     */
    private fun handleFileChooserResult(resultCode: Int, data: Intent?) {
        // 检查回调是否存在
        val callback = filePathCallback ?: return
        
        // 如果用户取消或出错，返回null
        if (resultCode != Activity.RESULT_OK) {
            // A cancelled result answers the callback with null. A successful result with no URIs
            // also reaches the page as null, because an empty array is turned into null before
            // onReceiveValue.
            cancelFileChooser()
            return
        }
        
        // 判断是否为相机拍摄结果
        val isCameraResult = isCameraResult(data)
        
        // 解析结果URI
        val uris = if (isCameraResult) {
            // 相机拍摄：返回拍摄的图片URI
            cameraImageUri?.let { arrayOf(it) } ?: arrayOf()
        } else {
            // 文件选择器：解析返回的文件URI列表
            parseResultUris(data)
        }
        
        // 将结果返回给WebView
        callback.onReceiveValue(uris.takeIf { it.isNotEmpty() })
        
        // 重置文件选择状态
        resetFileChooserState()
    }


    /**
     * 启动文件选择器
     */
    private fun launchFileChooser(withCamera: Boolean) {
        val chooserIntent = createChooserIntent(withCamera)
        if (chooserIntent == null) {
            cancelFileChooser()
            return
        }
        try {
            // A failed launch, such as no activity to handle the chooser, still answers the
            // callback with null so the page is not left waiting.
            fileChooserLauncher.launch(chooserIntent)
        } catch (e: Exception) {
            LogUtils2.info(logTag2, "launchFileChooser failed: ${e.message}")
            cancelFileChooser()
        }
    }


    /**
     * The content intent is the chooser's main target. A camera intent is only offered as an extra
     * entry when withCamera is set and createCameraIntent succeeded.
     */
    private fun createChooserIntent(withCamera: Boolean): Intent? {
        val contentIntent = createFileIntent(fileChooserParams)
        val extraIntents = ArrayList<Intent>()
        if (withCamera) {
            createCameraIntent()?.let { extraIntents.add(it) }
        }
        return Intent(Intent.ACTION_CHOOSER).apply {
            putExtra(Intent.EXTRA_INTENT, contentIntent)
            putExtra(Intent.EXTRA_TITLE, "选择文件")
            if (extraIntents.isNotEmpty()) {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toTypedArray())
            }
        }
    }

    /**
     * Blank accept types are dropped. The platform's own intent from params is tried first and
     * then adjusted, and an equivalent intent is built from scratch if createIntent throws.
     */
    private fun createFileIntent(params: WebChromeClient.FileChooserParams?): Intent {
        val acceptTypes = params?.acceptTypes ?: arrayOf()
        val normalizedTypes = acceptTypes.filter { it.isNotBlank() }
        val mimeType = resolveMimeType(normalizedTypes)
        val intent = runCatching {
            (params?.createIntent() ?: Intent(Intent.ACTION_GET_CONTENT)).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = mimeType
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                if (normalizedTypes.size > 1) {
                    putExtra(Intent.EXTRA_MIME_TYPES, normalizedTypes.toTypedArray())
                }
                if (params?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }
            }
        }.getOrNull()
        return intent ?: Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = mimeType
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (normalizedTypes.size > 1) {
                putExtra(Intent.EXTRA_MIME_TYPES, normalizedTypes.toTypedArray())
            }
            if (params?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
        }
    }

    private fun resolveMimeType(mimeTypes: List<String>): String {
        return when {
            mimeTypes.isEmpty() -> "*/*"
            mimeTypes.size == 1 -> mimeTypes.first()
            else -> "*/*"
        }
    }

    /**
     * 创建相机拍摄Intent
     * 
     * 创建用于相机拍摄的Intent，并准备临时文件用于保存拍摄的照片：
     * 1. 创建临时图片文件
     * 2. 获取FileProvider URI
     * 3. 创建相机拍摄Intent
     * 4. 授予URI权限给相机应用
     * 
     * @return 相机拍摄Intent，如果创建失败则返回null
     */
    private fun createCameraIntent(): Intent? {
        // Without a context there is no camera entry. createTempFile adds its own random digits,
        // so two captures in the same second still get different files.
        val ctx = context ?: return null
        return runCatching {
            // 获取图片存储目录，如果Pictures目录不可用，使用缓存目录
            val picturesDir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: ctx.cacheDir
            // 创建临时文件，文件名包含时间戳
            val imageFile = File.createTempFile(
                "web_capture_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())}",
                ".jpg",
                picturesDir
            )
            // 获取FileProvider URI，用于分享文件给其他应用
            val imageUri = FileProvider.getUriForFile(
                ctx,
                "${ctx.packageName}.fileprovider", // FileProvider的authorities
                imageFile
            )
            // 保存文件和URI引用，用于后续判断是否为相机拍摄结果
            cameraImageFile = imageFile
            // Stored before the intent is built so isCameraResult can recognise the camera's
            // return.
            cameraImageUri = imageUri
            
            // 创建相机拍摄Intent
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                // 指定输出URI，相机应用会将拍摄的照片保存到这个URI
                putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                // 添加权限标志
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // 授予读取权限
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION) // 授予写入权限
                // 设置ClipData，用于跨进程传递URI
                clipData = ClipData.newUri(ctx.contentResolver, "web_capture", imageUri)
                // 授予URI权限给所有可以处理此Intent的应用
                grantCameraUriPermissions(this, imageUri)
            }
        }.onFailure { throwable ->
            // 创建失败时清理相关资源
            LogUtils2.info(logTag2, "createCameraIntent failed: ${throwable.message}")
            // On failure only the file reference is dropped, which is already enough for
            // isCameraResult to reject any earlier URI.
            clearCameraFile()
        }.getOrNull()
    }

    /**
     * 授予相机URI权限
     * 
     * 显式授予URI读写权限给所有可以处理相机Intent的应用，
     * 以便相机应用将拍摄的照片保存到指定的URI。
     * 
     * @param intent 相机Intent
     * @param imageUri 图片URI
     */
    private fun grantCameraUriPermissions(intent: Intent, imageUri: Uri) {
        // Each activity that can take the capture intent gets read and write access to the output
        // URI, so whichever camera the user picks can write the photo.
        val ctx = context ?: return
        // 查询所有可以处理此Intent的应用
        val resInfoList = ctx.packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        // 为每个应用授予URI读写权限
        resInfoList.forEach { resolveInfo ->
            ctx.grantUriPermission(
                resolveInfo.activityInfo.packageName,
                imageUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }
    }

    /**
     * 解析文件选择器返回的结果URI列表
     */
    private fun parseResultUris(data: Intent?): Array<Uri> {
        // ClipData is read first because multi-select results arrive there. A single pick arrives
        // in data, and no result gives an empty array.
        if (data == null) return arrayOf()
        val clip = data.clipData
        if (clip != null && clip.itemCount > 0) {
            return Array(clip.itemCount) { index -> clip.getItemAt(index).uri }
        }
        val dataUri = data.data
        if (dataUri != null) {
            return arrayOf(dataUri)
        }
        return arrayOf()
    }

    /**
     * 判断是否为相机拍摄结果
     */
    private fun isCameraResult(data: Intent?): Boolean {
        // A camera return usually carries no URI of its own, so it is recognised by the absence of
        // data and clipData plus a non-empty output file. Example: a gallery pick sets data.data
        // and gives false.
        val uri = cameraImageUri ?: return false
        val imageFile = cameraImageFile ?: return false
        return data?.data == null && data?.clipData == null && imageFile.exists() && imageFile.length() > 0 && uri.toString().isNotBlank()
    }

    /**
     * Only the file is cleared; the URI remains until the next createCameraIntent overwrites it.
     * isCameraResult needs both, so the old URI is not used.
     */
    private fun clearCameraFile() {
        cameraImageFile = null
    }

    /**
     * 判断接受的文件类型中是否包含图片类型
     * 
     * 根据WebChromeClient.FileChooserParams中的acceptTypes判断，
     * 包含 *&#47;*、image/ 开头或包含 image/ 的类型时返回true。
     * 
     * @param params 文件选择器参数
     * @return true表示包含图片类型或未指定类型
     */
    private fun isImageOnlyAccept(params: WebChromeClient.FileChooserParams?): Boolean {
        // 获取接受的文件类型列表
        val acceptTypes = params?.acceptTypes ?: arrayOf()
        // 规范化类型，去除空格并转小写，方便比较
        val normalizedTypes = acceptTypes.map { it.trim().lowercase(Locale.ROOT) }

        // 过滤出非空的类型
        val filteredTypes = normalizedTypes.filter { it.isNotBlank() }
        // 如果没有指定类型，默认允许（返回true）
        if (filteredTypes.isEmpty()) return true
        // 如果指定的类型列表为空，不允许（返回false）
        if (filteredTypes.isEmpty()) return false
        // 检查是否包含任何图片类型：*/*、image/开头、或包含image/
        return filteredTypes.any { type ->
            type == "*/*" || type.startsWith("image/") || type.contains("image/")
        }
    }

    /**
     * 检查相机权限
     * 
     * @return true表示需要申请相机权限，false表示已有权限
     */
    private fun hasCameraPermission(): Boolean {
        // Returns true when CAMERA is not granted, and false when it is granted or there is no
        // context; onShowFileChooser relies on this meaning.
        val ctx = context ?: return false
        // 检查相机权限是否被拒绝
        return ContextCompat.checkSelfPermission(
            ctx,
            Manifest.permission.CAMERA
        ) != PackageManager.PERMISSION_GRANTED
    }

    /**
     * 设置屏幕方向
     * 
     * 用于WebView全屏视频播放时切换屏幕方向。
     * 
     * @param orientation 屏幕方向常量
     */
    fun setScreenOrientation(orientation: Int) {
        // 安全检查：确保Fragment处于正确状态
        if (!isAdded || requireActivity().isFinishing) return
        // 设置Activity的屏幕方向
        requireActivity().requestedOrientation = orientation
    }

    /**
     * 根据调试开关显示或隐藏指定视图
     */
    fun updateDebugViewVisibility(view: View) {
        // The view is shown only while the debug-web flag from shared preferences is set.
        view.visibility = if (VzanSPUtils.isDebugWebWithinDay) View.VISIBLE else View.GONE
    }

    // ========== 通用错误页面和重试处理方法 ==========
    /**
     * 显示错误页面
     * 
     * 当WebView加载失败时调用，显示错误信息。
     * 错误信息包括错误码、错误描述和失败的URL。
     * 
     * @param errorCode WebView错误码
     * @param description 错误描述
     * @param failingUrl 加载失败的URL
     */
    private fun showError(errorCode: Int, description: String?, failingUrl: Uri?) {
        // 构建错误信息文本
        val errorText = buildString {
            // The text has three lines: code, description and address. A null description or
            // address appears as the word null.
            append("错误码：$errorCode\n")
            append(" ${description} \n")
            append(" ${failingUrl?.toString()}")
        }
        // 显示错误信息
        errorPageBinding.tvErrorInfo.text = errorText
        // 保存错误URL，用于"外部打开"按钮
        lastErrorUrl = failingUrl?.toString()
    }


    /**
     * Overrides should call super to keep the refresh helper's page tracking and to stop any
     * running refresh spinner.
     */
    protected open fun onPageStartedExtra(view: WebView?, url: String?, favicon: Bitmap?) {
        refreshHelper.onPageStarted(url)
        getRefreshLayout()?.finishRefresh()
    }

    /**
     * Runs the refresh helper's page-key script in the finished page and stops any refresh
     * spinner.
     */
    protected open fun onPageFinishedExtra(view: WebView?, url: String?) {
        view?.evaluateJavascript(refreshHelper.getPageKey(url), null)
        getRefreshLayout()?.finishRefresh()
    }

    /**
     * Returning true stops the navigation to a topic page; false lets AgentWeb continue.
     */
    protected open fun shouldOverrideTopicPage(view: WebView, request: WebResourceRequest?): Boolean {
        return false // 默认不处理，子类可重写
    }

    /**
     * 初始化下拉刷新组件（默认开启下拉，不提供加载更多）
     */
    protected fun initSmartRefreshLayout() {
        // Without a refresh layout, pull-to-refresh is not set up at all.
        val layout = getRefreshLayout() ?: return
        layout.setEnableLoadMore(false) // 禁用加载更多
        layout.setEnableRefresh(true)  // 启用下拉刷新
        layout.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canLoadMore(content: View): Boolean {
                // 禁止上拉加载，直接返回 false
                return false
            }
            // Pull-down is allowed only when the refresh helper reports the page can be pulled,
            // which stops a scrolled-down page from triggering a refresh.
            override fun canRefresh(content: View): Boolean {
                // 由滚动检测辅助类决定是否允许下拉刷新
                return refreshHelper.canScroll()
            }
        })
        layout.setOnRefreshListener { refresh ->
            refreshStartTime = System.currentTimeMillis()
            // The current load is stopped before reload so the two do not overlap.
            // refreshAfterDelay then runs in a coroutine on the fragment's scope.
            webView?.stopLoading()
            webView?.reload()
            lifecycleScope.launch {
                refreshAfterDelay(this@BaseWebViewFragment)
            }
        }
    }

    /**
     * 处理刷新失败
     */
    internal fun handleRefreshError() {
        try {
            // isAdded is tested first, so requireActivity is not reached on a detached fragment;
            // any other exception is only logged.
            if (!isAdded || isDetached || requireActivity().isFinishing) return
            ToastUtil.m("刷新失败，请重试")
        } catch (e: Exception) {
            LogUtils2.info(logTag2, "handleRefreshError 异常: ${e.message}")
        }
    }

    /**
     * 解析DNS并重试。
     *
     * @param failingUrl 解析失败的页面地址，用于重试加载。
     * @param reason WebView返回的错误原因，用于上报日志。
     */
    private fun retryDns(
        failingUrl: String?,
        reason: String?
    ) {
        // The retry state lives in the view model. pageIndex 0 and 1 each allow one retry of the
        // same address, at 2 the fallback domain is tried once, and after that the error page text
        // is set.
        val viewModel = webViewModel
        try {
            // 优先使用本次失败地址，没有时回退到最近一次加载的地址。
            val targetUrl = failingUrl ?: viewModel.zbCode
            // Example: the first main-frame failure raises pageIndex to 1 and the second to 2. The
            // third goes to the fallback, and a fourth shows the error.
            if (viewModel.pageIndex < 2) {
                // 在正式域名尝试次数内自增计数并重新加载。
                viewModel.pageIndex += 1
                viewModel.msgNotifyEnabled = true
                LogUtils2.info(
                    logTag2,
                    "DNS解析失败，${this}第${viewModel.pageIndex}次重试: ${targetUrl}"
                )
                LogUploadInfoUtils.uploadInfo(
                    7011, "0", 0L,
                    "DNS重试第${viewModel.pageIndex}次，${this}原因：$reason，URL：$targetUrl"
                )
                loadUrl(targetUrl,false)
                return
            }
            if (!viewModel.loadingDone) {
                // 正式域名重试耗尽后只切换一次兜底域名。
                viewModel.loadingDone = true
                viewModel.msgNotifyEnabled = true
                // The fallback is derived from the failing address, or from zbCode when there is
                // none. loadingDone guarantees it is tried only once.
                val fallbackUrl = WebViewConfig.replaceDomainForFallback(targetUrl ?: viewModel.zbCode)
                LogUtils2.info(logTag2, "DNS重试耗尽，使用兜底域名: ${this}$fallbackUrl")
                LogUploadInfoUtils.uploadInfo(
                    7011, "0", 0L,
                    "DNS重试耗尽，切换兜底域名，${this}原因：$reason，原URL：$failingUrl，兜底URL：$fallbackUrl"
                )
                loadUrl(fallbackUrl,false)
                return
            }
            // 兜底仍失败时停止重试并展示错误页。
            LogUtils2.info(logTag2, "DNS兜底域名也失败${this}: $failingUrl")
            LogUploadInfoUtils.uploadInfo(
                7011, "0", 0L,
                "DNS兜底域名也失败，${this}原因：$reason，URL：$failingUrl"
            )
            // The final message always uses the host-lookup code and text, even when the original
            // failure was a connect error, an SSL error or a timeout.
            showError(
                WebViewClient.ERROR_HOST_LOOKUP,
                "无法解析域名，请检查网络连接",
                failingUrl?.let { Uri.parse(it) }
            )
        } catch (e: Exception) {
        }
    }

    /**
     * 安全销毁 WebView 与 AgentWeb，并清空引用
     */
    private fun destroyWebViewSafely() {
        // Every step is guarded on its own, so a failing stopLoading or removeAllViews does not
        // skip destroy. Both references end up null whether or not destruction succeeded.
        LogUtils2.print("=======initWeb====destroyWebViewSafely====$this")
        try {
            agentWeb?.webLifeCycle?.onDestroy()
            webView?.let { wv ->
                try {
                    wv.stopLoading()
                } catch (e: Exception) {
                }
                try {
                    wv.removeAllViews()
                } catch (e: Exception) {
                }
                try {
                    wv.destroy()
                } catch (e: Exception) {
                    // A failed destroy is only logged. The second destroy attempt runs only if
                    // that logging itself throws.
                    try {
                        LogUtils2.info(logTag2, "销毁WebView失败: ${e.message}")
                    } catch (e2: Exception) {
                        LogUtils2.info(logTag2, "销毁WebView过程中出错: ${e2.message}")
                        try {
                            wv.destroy()
                        } catch (e3: Exception) {
                            LogUtils2.info(logTag2, "强制销毁WebView失败: ${e3.message}")
                        }
                    }
                }
            }
            webView = null
            agentWeb = null
        } catch (e: Exception) {
            LogUtils2.info(logTag2, "destroyWebViewSafely 异常: ${e.message}")
            webView = null
            agentWeb = null
        }
    }


    /**
     * 创建 WebView 并完成基础配置
     *
     * 包括 User-Agent 设置、AgentWeb 初始化、JS 对象注入与缩放设置。
     */
    internal fun initWeb() {
        // Builds a new WebView and a new AgentWeb, replacing whatever was in the container. The
        // lazily created bridge objects, the error view and both clients are reused.
        logTime("initWeb 开始")
        LogUtils2.print("=======initWeb========$this")
        // 记录加载开始时间
        pageLoadStart = System.currentTimeMillis()
        // Cleared for the new WebView, since the flag describes the renderer of the one being
        // replaced.
        renderProcessGone = false
        LogUtils2.debug(logTag2, "initWeb")
        
        // 使用统一的配置方法设置 WebView 调试状态
        WebView.setWebContentsDebuggingEnabled(VzanSPUtils.isDebugWebWithinDay)
        val t1 = System.currentTimeMillis()
        // Created with the activity, not the application, as its context.
        webView = WebView(requireActivity())
        // 按下时重置刷新辅助类的顶部状态
        webView?.setOnTouchListener { _, event ->
            // MotionEvent.ACTION_DOWN 的值为 0
            if (event?.actionMasked == 0) {
                // A finger going down resets the refresh helper's record of being at the top.
                // Returning false leaves the touch to the WebView, so scrolling is unaffected.
                refreshHelper.resetTopState()
            }
            false
        }
        webView?.let {
            // The transparent option also switches the view to software rendering.
            if (isTransparentBackground()) {
                it.setBackgroundColor(Color.TRANSPARENT)
                it.setBackgroundResource(android.R.color.transparent)
                it.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            } else {
                it.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
        val t2 = System.currentTimeMillis()
        LogUtils2.debug(logTag2, "create webview >>> ${t2 - t1} ms, $webView")
        // The user agent is built in order: system string, then the subclass suffix, then
        // WebViewConfig.webUA. Example: an empty suffix leaves only webUA appended.
        webView?.settings?.let { wvSetting ->
            // 添加额外 UA 标识
            val original = wvSetting.userAgentString
            wvSetting.userAgentString =
                original + getUserAgentSuffix()
        }
        // 设置自定义UA
        webView?.settings?.let { settings ->
            settings.userAgentString = settings.userAgentString + WebViewConfig.webUA
        }
        // 基础设置
        webView?.settings?.javaScriptEnabled = true // 启用 JavaScript
        webView?.settings?.domStorageEnabled = true // 启用 DOM 存储
        // 自动播放视频
        webView?.settings?.mediaPlaybackRequiresUserGesture = false
        // Normal HTTP caching applies. Intercepted requests may still be answered by H5CacheUtils
        // before reaching the network.
        webView?.settings?.cacheMode = WebSettings.LOAD_DEFAULT // 使用默认的缓存策略
        webView?.settings?.defaultTextEncodingName = "UTF-8" // 设置默认的文本编码
        // 清除之前的错误页面
        errorPageView.parent?.let { parent ->
            (parent as ViewGroup).removeView(errorPageView)
        }
        // 清除容器中之前的WebView（如果有）
        getWebContainer().removeAllViews()
        // 透明背景处理（通用）
        if (isTransparentBackground()) {
            // The container is made transparent too, so nothing paints behind a transparent page.
            getWebContainer().setBackgroundColor(Color.TRANSPARENT)
        }
        // 初始化 AgentWeb
        agentWeb = AgentWeb.with(this@BaseWebViewFragment)
            .setAgentWebParent(
                getWebContainer(),
                LinearLayout.LayoutParams(-1, -1)
            )
            .useDefaultIndicator()
            .setWebChromeClient(mWebChromeClient) // 设置 WebChromeClient
            .setWebViewClient(mWebViewClient) // 设置 WebViewClient
            .setMainFrameErrorView(errorPageView)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) // 严格的安全审查策略
            .setWebView(webView) // 设置自定义 WebView
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK) // 设置缺省的打开其他页面手段
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
        // 透明背景处理
        if (isTransparentBackground()) {
            // AgentWeb wraps the WebView in its own parent layout, so that layout and the view it
            // created are cleared as well.
            agentWeb?.webCreator?.getWebParentLayout()?.setBackgroundColor(Color.TRANSPARENT)
            agentWeb?.webCreator?.webView?.apply {
                setBackgroundColor(Color.TRANSPARENT)
                setBackgroundResource(android.R.color.transparent)
            }
        }
        // 注入APP js
        agentWeb?.jsInterfaceHolder?.addJavaObject(
            "LKLWebObject",
            lakalaInterface
        ) // 拉卡拉对象
        // The bridges are registered while the new WebView is being set up. The two performance
        // bridges depend on the switch at this moment, so turning the switch on later needs
        // another initWeb.
        agentWeb?.jsInterfaceHolder?.addJavaObject("android", androidInterface)
        agentWeb?.jsInterfaceHolder?.addJavaObject("sdkManager", sdkManagerInterface)
        agentWeb?.jsInterfaceHolder?.addJavaObject("downloadManager", downloadManagerInterface)
        agentWeb?.jsInterfaceHolder?.addJavaObject("VzanPullRefresh", refreshHelper.jsBridge)
        if(isPerfLogEnabled()){
            agentWeb?.jsInterfaceHolder?.addJavaObject("PerfInterface", perfInterface)
            agentWeb?.jsInterfaceHolder?.addJavaObject("AndroidNetworkLogger", networkLogger)
        }
        // Wide viewport with overview mode fits the page to the screen width. Pinch zoom is
        // enabled without the on-screen buttons, and textZoom 100 ignores the system font scale.
        webView?.settings?.apply {
            // 支持视口缩放
            setUseWideViewPort(true)
            setLoadWithOverviewMode(true)
            // 允许缩放
            setSupportZoom(true)
            setBuiltInZoomControls(true)
            setDisplayZoomControls(false) // 隐藏缩放控件
            // 设置文字缩放比例
            textZoom = 100
            // 设置布局算法
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        }
        // Does nothing until showError has stored an address.
        errorPageBinding.btnOpenExternal.setOnClickListener {
            LogUtils2.print("=========mErrorPageViewBinding=========")
            lastErrorUrl?.let { url ->
                openExternalUrl(url)
            }
        }
        // Runs after all setup, so subclasses can register more bridges or adjust settings.
        onAfterWebInit()
        if (isPerfLogEnabled()) {
            perfInterface.log("${javaClass.simpleName} 页面初始化耗时：${System.currentTimeMillis() - createdAt} ms")
            LogUtils2.debug("Perf===>","${javaClass.simpleName} 页面启动耗时：${System.currentTimeMillis() - createdAt} ms")
        }
        logTime("initWeb 结束")
    }

    /**
     * 使用外部应用打开指定 URL
     *
     * @param url 需要打开的网址
     */
    @SuppressLint("UnsafeImplicitIntentLaunch")
    fun openExternalUrl(url: String) {
        // The address is handed to the system as an ACTION_VIEW intent, and whichever app resolves
        // it opens it.
        val uri = Uri.parse(url)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    /**
     * 设置新的页面地址并刷新
     */
    fun reloadWithUrl(url: String?) {
        // Stores the address as given, without loadUrl's transforms, then rebuilds through
        // toRefresh with forceRecreate true.
        webViewModel.zbCode = url
        toRefresh()
    }

    /**
     * 写入页面所需的 Cookie，并返回用于上报的 Cookie 与 WebView 信息
     */
    @SuppressLint("WebViewApiAvailability")
    private fun updateCookies(url: String?): String {
        // Returns an empty string, without writing anything, for an empty address or an address on
        // another site than zbCode. Otherwise it writes the cookies and returns a summary used for
        // uploads.
        var webViewPackageName = ""
        if (url.isNullOrEmpty()) {
            return ""
        }
        val cookieKey = VzanSPUtils.userIdCookieKey
        // A custom user id, when present, replaces the stored cookie value, and the app_ cookie
        // below follows the same choice.
        val cookieValue = if (!webViewModel.customUserId.isNullOrEmpty()) webViewModel.customUserId else VzanSPUtils.userIdCookieValue
        val host = Uri.parse(url)?.host ?: ""
        if (!isSameSite(host, webViewModel.zbCode)) return ""
        // Example: key "uid", value "42" and host "a.b.com" give
        // "uid=42;Domain=.a.b.com;path=/;expires=-1".
        val userCookie = String.format("%s=%s;Domain=.%s;path=/;expires=-1", cookieKey, cookieValue, host)
        val domainHost = Uri.parse(url)?.host ?: ""
        val domainCookie = String.format("Domain=.%s", domainHost)
        AgentWebConfig.syncCookie(url, userCookie)
        AgentWebConfig.syncCookie(url, domainCookie)
        AgentWebConfig.syncCookie(url, "path=/")
        AgentWebConfig.syncCookie(url, "expires=-1")
        // Three cases: no custom id with a stored user id writes that id; a custom id writes the
        // custom id; neither writes the key with an empty value.
        if (webViewModel.customUserId.isNullOrEmpty() && !VzanSPUtils.userId.isNullOrEmpty()) {
            AgentWebConfig.syncCookie(url, "app_" + VzanSPUtils.userIdCookieKey + "=" + VzanSPUtils.userId)
        } else if (!webViewModel.customUserId.isNullOrEmpty()) {
            AgentWebConfig.syncCookie(url, "app_" + VzanSPUtils.userIdCookieKey + "=" + webViewModel.customUserId)
        } else {
            AgentWebConfig.syncCookie(url, "app_" + VzanSPUtils.userIdCookieKey + "=")
        }
        // Read back through the com.tencent.smtt.sdk CookieManager, and only its length is logged
        // and uploaded.
        val cookie = CookieManager.getInstance().getCookie(url)
        LogUtils2.info(logTag2, "updateCookie: length=${cookie?.length ?: 0}")
        try {
            LogUploadInfoUtils.uploadInfo(7002, "0", 0L, "&event=updateCookie&updateCookieLength=${cookie?.length ?: 0}&url=$url")
        } catch (e: Exception) {
        }
        AgentWebConfig.syncCookie(url, "wxappid=YOUR_WECHAT_APP_ID")
        AgentWebConfig.syncCookie(url, "packagename=" + AppContextHolder.getContext().packageName)
        AgentWebConfig.syncCookie(url, "appname=demoapp")
        LogUtils2.info(logTag2, "同步自定义cookie11: ${VzanSPUtils.customCookies.value.map { it.key }}")
        // Entries with an empty key or an empty value are skipped; the rest are written with
        // path=/.
        for (bean in VzanSPUtils.customCookies.value) {
            if (bean.key.isNotEmpty() && bean.value.isNotEmpty()) {
                AgentWebConfig.syncCookie(url, bean.key + "=" + bean.value + ";path=/")
                LogUtils2.info(logTag2, "同步自定义cookie: ${bean.key}")
            }
        }
        AgentWebConfig.syncCookie(url, "app_zbid=" + VzanSPUtils.zbId)
        AgentWebConfig.syncCookie(url, "app_token=" + VzanSPUtils.token)
        LogUtils2.print("===========getCookiesByUrl====$url")
        // The summary joins the address, the user cookie, the user id and the length of the site's
        // cookies with "==" separators; device, user-agent and WebView details are added below.
        var cookieSummary = url + "==" + userCookie + "==app_zbvz_userid:" + VzanSPUtils.userId + "==CookiesByUrlLength=" + (AgentWebConfig.getCookiesByUrl(url)?.length ?: 0)
        var webViewVersion = "无法获取"
        var userAgent: String? = null
        try {
            val packInfo = WebView.getCurrentWebViewPackage()
            // With no WebView package, both values become the text "null", since toString on null
            // gives that.
            webViewVersion = packInfo?.versionName.toString()
            webViewPackageName = packInfo?.packageName.toString()
            LogUtils2.print("======webCookies=========$url")
        } catch (e: Exception) {
        }
        try {
            val deviceInfo = VzanSPUtils.deviceInfo
            userAgent = webView?.settings?.userAgentString
            cookieSummary = "$cookieSummary==$deviceInfo,UA：$userAgent"
            cookieSummary = "$cookieSummary, webviewVersion: $webViewVersion, webviewPackage: $webViewPackageName"
        } catch (e: Exception) {
        }
        return cookieSummary
    }

    /**
     * Routes through createH5CacheSwitchHelper and then createCacheHelper, so a subclass can
     * replace either level. The explicit super qualifier is needed because more than one supertype
     * declares getSwitchHelper.
     */
    override fun getSwitchHelper(): H5CacheServerDataSwitchHelper {
        return createH5CacheSwitchHelper()
    }

    open fun createH5CacheSwitchHelper(): H5CacheServerDataSwitchHelper = createCacheHelper()

    open fun createCacheHelper(): H5CacheServerDataSwitchHelper {
        return super<H5CacheServerDataSwitchHelper.SwitchCallback>.getSwitchHelper()
    }

    /**
     * After the interface default and the subclass hook, it rebuilds the WebView through
     * toRefresh.
     */
    override fun onUIRefresh(tag: Any) {
        super<TagRefreshable>.onUIRefresh(tag)
        onTagUpdated(tag)
        LogUtils2.print("=====onUIRefresh >>> toRefresh")
        toRefresh()
    }

    /**
     * 立即及延迟 100ms 后刷新根视图、WebView 父视图和 WebView 的布局
     */
    fun refreshWebViewLayout() {
        // The parent is read now, while the posted blocks read the fragment's root view when they
        // run. With no WebView nothing is posted.
        val parentView = webView?.parent as? View
        webView?.post {
            requestViewRefresh(view)
            requestViewRefresh(parentView)
            requestViewRefresh(webView)
        }
        webView?.postDelayed({
            requestViewRefresh(view)
            requestViewRefresh(parentView)
            requestViewRefresh(webView)
        }, 100L)
    }

    /**
     * 请求视图刷新（与导航栏、状态栏无关）
     */
    private fun requestViewRefresh(view: View?) {
        // Insets, layout and both immediate and animation-frame invalidation are requested
        // together so the view tree is laid out and drawn again.
        view?.requestApplyInsets()
        view?.requestLayout()
        view?.invalidate()
        view?.postInvalidateOnAnimation()
    }

    /**
     * autoRefresh starts the layout's refresh animation and fires the refresh listener set in
     * initSmartRefreshLayout, which reloads the page.
     */
    override fun onUIRefreshed(tag: Any?) {
        super<UIRefreshCallback>.onUIRefreshed(tag)
        getRefreshLayout()?.autoRefresh()
    }

    // ========== 子类与 JS 桥使用的名称 ==========
    val LOG_TAG: String get() = logTag2
    /**
     * Default value for destroyWebView's argument.
     */
    var destroyWebAtScreenshot = false
    /**
     * Read-only alias of refreshStartTime.
     */
    val lastRefreshTime: Long get() = refreshStartTime
    val mAgentWeb: AgentWeb? get() = agentWeb

    /**
     * Explicit functions named like the property getters. The JvmName annotations on the
     * properties keep the JVM signatures apart.
     */
    fun getAgentWeb(): AgentWeb? = agentWeb

    fun getWebView(): WebView? = webView

    /**
     * Empty because all setup happens in initData.
     */
    override fun initView() {}

    /** 易宝支付页回退后的回调，子类按需处理 */
    open fun onPayPageBack() {}

    /** JS titleShow 回调 */
    open fun onUrlLoaded(url: String?) {}

    /**
     * Called from the client's onPageStarted after onPageStartedExtra, and just before
     * onUrlReceived.
     */
    open fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}

    /**
     * Receives the same arguments as onPageStarted and runs right after it.
     */
    open fun onUrlReceived(view: WebView?, url: String?, favicon: Bitmap?) {}

    /**
     * Called from onUIRefresh before the forced rebuild.
     */
    open fun onTagUpdated(tag: Any) {}

    /** 地址栏文字，页面开始加载时调用 */
    open fun showUrl(url: String) {}

    /**
     * Plain reload: cookies are not rewritten and the view model state is not touched, unlike
     * loadUrl.
     */
    fun reload() {
        webView?.reload()
    }

    /**
     * Alias of reloadWithUrl.
     */
    fun setUrlAndRefresh(url: String?) = reloadWithUrl(url)

    /**
     * The next three functions are aliases that apply the same debug-flag visibility.
     */
    fun updateDebugVisibility(view: View) = updateDebugViewVisibility(view)
    fun updateUrlView(view: View) = updateDebugViewVisibility(view)
    fun bindUrlView(view: View) = updateDebugViewVisibility(view)

    /**
     * The next three aliases all use toRefresh's default, a full WebView rebuild.
     */
    fun reloadWebPage() = toRefresh()
    fun uiRefresh() = toRefresh()
    fun refreshPage() = toRefresh()
    /**
     * Alias of loadUrl with ifReInit false.
     */
    fun loadPage(url: String?) = loadUrl(url)
    /**
     * Finishes the hosting activity, if any.
     */
    fun closeWebPage() {
        activity?.finish()
    }

    /**
     * Always goes through destroyWebViewSafely.
     */
    fun destroyWebView(atScreenshot: Boolean = destroyWebAtScreenshot) = destroyWebViewSafely()

    /** 网页视频全屏（onShowCustomView）中 */
    val isFullscreen: Boolean get() = mWebChromeClient.isShowingCustomView()

    /** 退出网页视频全屏 */
    fun exitFullscreen() = mWebChromeClient.onHideCustomView()

    /**
     * Replaces the script that onPageStarted evaluates when performance logging is on.
     */
    fun setInjectScriptOf(script: String?) {
        injectScript = script
    }

    /**
     * 输出页面各阶段相对创建时间的耗时日志
     */
    fun logTime(msg: String) {
        // Elapsed time since this fragment was constructed. The hash code tells apart several
        // instances of the same class in the log.
        val elapsed = System.currentTimeMillis() - webTimeStart
        val pageName = "${javaClass.simpleName}@${hashCode()}"
        LogUtils2.debug("WebTime ==>", "[$pageName][${elapsed}ms] $msg")
    }
}

/** 仅对与 loadUrl 加载的页面同一站点（域名末两段相同）的页面写入 Cookie */
internal fun isSameSite(host: String, loadedUrl: String?): Boolean {
    // Returns false when loadedUrl is null or has no host, or when host is empty.
    val base = Uri.parse(loadedUrl ?: return false)?.host
    if (host.isEmpty() || base.isNullOrEmpty()) return false
    val site = { h: String -> h.lowercase().split('.').takeLast(2) }
    return site(host) == site(base)
}
