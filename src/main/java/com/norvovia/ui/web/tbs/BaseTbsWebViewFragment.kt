/*
 * Base for fragments that show pages in the X5 WebView. Subclasses supply the WebView, the refresh
 * layout and the binding. During initData the base wires settings, the user agent, cookies, JS
 * bridges, offline-cache interception and pull-to-refresh. Page events flow from the private web
 * and chrome clients into open hooks, several of them called under more than one name and empty by
 * default, so a subclass overrides the name it uses. WeChat and Alipay results arrive over
 * EventBus and go back to the page through __VzanAppChannelMessage. onDestroyView unregisters from
 * EventBus and tears down the WebView.
 */
package com.norvovia.ui.web.tbs

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.norvovia.ui.web.DownloadManagerInterface
import com.norvovia.ui.web.LakalaAndroidInterface
import com.norvovia.ui.web.NewAndroidInterface
import com.norvovia.ui.web.isSameSite
import com.norvovia.ui.web.PerfInterface
import com.norvovia.ui.web.RewardAdJsInterface
import com.norvovia.ui.web.WebLogJsInterface
import com.norvovia.ui.web.createNetworkLog
import com.norvovia.ui.web.createPerfLog
import com.norvovia.ui.web.injectPerformanceJS
import com.norvovia.ui.web.isPerfLogEnabled
import com.norvovia.ui.web.utils.H5CacheServerDataSwitchHelper
import com.norvovia.ui.web.utils.H5CacheUtils
import com.norvovia.ui.web.utils.H5ResourceRequest
import com.norvovia.ui.web.utils.ScrollCheckJs
import com.norvovia.utils.WebViewConfig
import com.norvovia.viewmodel.BaseWebViewViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.base.BaseViewModel
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import com.norvovia.ui.refresh.TagRefreshable
import com.norvovia.ui.refresh.UIRefreshCallback

/**
 * TBS（X5 内核）WebView 页面基类：BaseWebViewFragment 的 X5 版本。
 *
 * 子类给出布局里的 X5 WebView 与下拉刷新控件；基类负责 WebView 设置、UA、Cookie、JS 桥注入、
 * 离线缓存拦截、下拉刷新判定、标题/地址/进度回调与微信/支付宝返回消息。
 * 同一个回调在各子类里有不同名字，基类把每个名字都调用到（默认空实现）。
 */
abstract class BaseTbsWebViewFragment<VM : BaseViewModel, VB : ViewBinding> : BaseFragment<VM, VB>(),
    TagRefreshable, UIRefreshCallback, H5CacheServerDataSwitchHelper.SwitchCallback {

    private val logTag = "TbsWeb===>"

    /**
     * A separate BaseWebViewViewModel scoped to this fragment and created on first access. The
     * JvmName keeps its getter from clashing on the JVM with the getWebViewModel() function below.
     */
    @get:JvmName("webViewModelValue")
    val webViewModel: BaseWebViewViewModel by lazy { ViewModelProvider(this).get(BaseWebViewViewModel::class.java) }

    /**
     * Network-logging script evaluated at each page start while perf logging is on; while it is
     * null or empty, onPageStarted launches injectNetworkJs instead.
     */
    var networkJs: String? = null
    /**
     * Set to the current time at construction and again on reload, pull-to-refresh and
     * refreshPage.
     */
    var lastRefreshTime: Long = System.currentTimeMillis()
        private set

    /**
     * The bridges are created lazily on first use; onCreate touches two of them early, and
     * initWebView registers all of them under their JS names.
     */
    val lakalaInterface by lazy { LakalaAndroidInterface(this) }
    val androidInterface by lazy { NewAndroidInterface(this) }
    val sdkManagerInterface by lazy { RewardAdJsInterface(this) }
    val downloadManagerInterface by lazy { DownloadManagerInterface(this) }
    /**
     * The perf log writer and both loggers are built only on first use, which happens only when
     * perf logging is enabled.
     */
    private val fileLogger by lazy { createPerfLog() }
    private val perfInterface by lazy { PerfInterface(this, fileLogger) }
    private val networkLogger by lazy { WebLogJsInterface(this, createNetworkLog()) }

    /**
     * Tracks whether the page may be pulled down, using the WebView's canScrollVertically(-1) and
     * its content height, both of which are false or 0 without a WebView. Its jsBridge is
     * registered as VzanPullRefresh, and canScroll gates the refresh layout.
     */
    private val refreshHelper by lazy {
        ScrollCheckJs(
            canScrollUp = { getWebView()?.view?.canScrollVertically(-1) == true },
            contentHeight = { getWebView()?.contentHeight ?: 0 }
        )
    }

    /**
     * Built once through the getSwitchHelper chain and passed to every cache interception.
     */
    val cacheSwitchHelper by lazy { getSwitchHelper() }

    // ========== 子类提供的 WebView / 刷新控件 / 绑定 ==========
    open fun provideWebView(): WebView? = null
    /**
     * Every WebView getter and the currentWebView property resolve through here, so a subclass
     * only needs to override provideWebView or getWebView.
     */
    open fun getWebView(): WebView? = provideWebView()
    fun getTbsWebView(): WebView? = getWebView()
    fun currentWebView(): WebView? = getWebView()
    fun getCurrentWebView(): WebView? = getWebView()
    /**
     * The JvmName keeps this property's getter from clashing with getCurrentWebView() on the JVM.
     */
    val currentWebView: WebView? @JvmName("currentWebViewValue") get() = getWebView()

    open fun provideRefreshLayout(): SmartRefreshLayout? = null
    open fun getRefreshLayout(): SmartRefreshLayout? = provideRefreshLayout()

    /**
     * A subclass that overrides neither createBinding nor inflateBinding fails here when its view
     * is inflated.
     */
    open fun createBinding(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?): VB =
        throw IllegalStateException("${javaClass.simpleName} 未提供布局绑定")

    override fun inflateBinding(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?): VB =
        createBinding(inflater, container)

    fun requireBinding(): VB = getBinding()
    fun requireViewModel(): VM = getViewModel()
    fun getWebViewModel(): BaseWebViewViewModel = webViewModel
    fun getWebHelper(): BaseWebViewViewModel = webViewModel
    fun getLogTag(): String = logTag
    /**
     * For example, a subclass named H5Fragment gives "TbsWeb===>H5Fragment".
     */
    fun tag(): String = "$logTag${javaClass.simpleName}"

    open fun getHostActivity(): FragmentActivity? = activity
    open fun getHostFragment(): Fragment? = this

    // ========== 生命周期 ==========
    override fun initData() {
        // Registered here and unregistered in onDestroyView, so onMessageEvent receives events
        // only between those two points.
        EventBusHelper.register(this)
        // Each flow gets its own coroutine because collect suspends until the scope ends. They run
        // in the fragment's lifecycleScope, not the view's.
        lifecycleScope.launch {
            val scope = this
            webViewModel.loadingFlow.collect(AccountChangeCollector(this@BaseTbsWebViewFragment, scope))
        }
        lifecycleScope.launch {
            webViewModel.topicLoginFlow.collect { changed ->
                UrlParamCollector(this@BaseTbsWebViewFragment).emit(changed)
                RefreshCollector(this@BaseTbsWebViewFragment).emit(changed)
            }
        }
        lifecycleScope.launch {
            webViewModel.saveFlow.collect(SubscribeCollector(this@BaseTbsWebViewFragment))
        }
        lifecycleScope.launch {
            webViewModel.historyFlow.collect(TopicCollector(this@BaseTbsWebViewFragment))
        }
        // The order matters: the WebView is configured, with its clients and bridges attached,
        // before the subclass hooks run and before loadPage and loadTopicUrl start any load.
        initWebView()
        initSmartRefreshLayout()
        initViews()
        bindViews()
        loadPage()
        loadTopicUrl()
    }

    override fun initView() {}
    open fun initViews() {}
    open fun bindViews() {}
    open fun loadPage() {}
    open fun loadTopicUrl() {}

    override fun onPause() {
        // The WebView is paused before super.onPause runs.
        getWebView()?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment keeps its WebView paused even when the activity resumes;
        // onHiddenChanged resumes it once it is shown.
        if (!isHidden) getWebView()?.onResume()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) getWebView()?.onPause() else getWebView()?.onResume()
    }

    override fun onDestroyView() {
        // Unregistering first stops EventBus from delivering into a WebView that is about to be
        // destroyed.
        EventBusHelper.unregister(this)
        getWebView()?.let { wv ->
            runCatching {
                wv.stopLoading()
                wv.removeAllViews()
                wv.destroy()
            }
        }
        super.onDestroyView()
    }

    // ========== WebView 初始化 ==========
    private fun initWebView() {
        // Without a WebView, no settings, clients or bridges are applied.
        val webView = getWebView() ?: return
        // This is a static call, so the debug switch applies to every X5 WebView in the process.
        WebView.setWebContentsDebuggingEnabled(VzanSPUtils.isDebugWebWithinDay)
        logX5Status()
        // A touch-down (actionMasked 0 is ACTION_DOWN) resets the helper's top-of-page state.
        // Returning false leaves the touch to the WebView.
        webView.view?.setOnTouchListener { _, event ->
            if (event?.actionMasked == 0) refreshHelper.resetTopState()
            false
        }
        webView.settings.apply {
            // Subclass tags are appended to the kernel's default UA in this fixed order, followed
            // by WebViewConfig.webUA; for example, " FullScreen" from getPageTag lands just before
            // webUA.
            userAgentString = userAgentString + getPageTitleSuffix() + getDecorationTag() + getDecorateTag() +
                buildDebugInfo() + buildTitleSuffix() + getPageTag() + WebViewConfig.webUA
            javaScriptEnabled = true
            domStorageEnabled = true
            // Lets media start without a user tap.
            mediaPlaybackRequiresUserGesture = false
            cacheMode = WebSettings.LOAD_DEFAULT
            defaultTextEncodingName = "UTF-8"
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            // Fixed at 100 so the system font scale does not resize page text.
            textZoom = 100
        }
        webView.webViewClient = tbsWebViewClient
        webView.webChromeClient = tbsChromeClient
        // Each name is the global object that page JS calls, for example window.android.
        webView.addJavascriptInterface(lakalaInterface, "LKLWebObject")
        webView.addJavascriptInterface(androidInterface, "android")
        webView.addJavascriptInterface(sdkManagerInterface, "sdkManager")
        webView.addJavascriptInterface(downloadManagerInterface, "downloadManager")
        webView.addJavascriptInterface(refreshHelper.jsBridge, "VzanPullRefresh")
        // The perf and network loggers are exposed to the page only while perf logging is enabled.
        if (isPerfLogEnabled()) {
            webView.addJavascriptInterface(perfInterface, "PerfInterface")
            webView.addJavascriptInterface(networkLogger, "AndroidNetworkLogger")
        }
        // The hook runs after all the defaults above, so a subclass can change any of them.
        onInitWebView()
    }

    private fun initSmartRefreshLayout() {
        val layout = getRefreshLayout() ?: return
        layout.setEnableLoadMore(false)
        layout.setEnableRefresh(true)
        layout.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            // The refresh layout asks the helper, not the WebView's own scroll position, whether a
            // pull may start.
            override fun canRefresh(content: View): Boolean = refreshHelper.canScroll()
            override fun canLoadMore(content: View): Boolean = false
        })
        layout.setOnRefreshListener {
            // The current load is stopped before the reload, and refreshAfterDelay then runs in
            // the fragment's lifecycleScope.
            lastRefreshTime = System.currentTimeMillis()
            getWebView()?.stopLoading()
            getWebView()?.reload()
            lifecycleScope.launch { refreshAfterDelay(this@BaseTbsWebViewFragment) }
        }
    }

    /**
     * Kept as a property so initWebView sets one client instance that calls back into this
     * fragment.
     */
    private val tbsWebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Cookies are rewritten on every page start; a failure there does not stop the rest of
            // the callback.
            runCatching { updateCookies(url) }
            refreshHelper.onPageStarted(url)
            // Any page start ends a running pull-to-refresh animation.
            getRefreshLayout()?.finishRefresh()
            if (isPerfLogEnabled()) {
                // Uses the cached script when present; otherwise injectNetworkJs is launched and
                // this page start goes without the script.
                val js = networkJs
                if (!js.isNullOrEmpty()) view.evaluateJavascript(js, null)
                else lifecycleScope.launch { injectNetworkJs(this@BaseTbsWebViewFragment) }
            }
            this@BaseTbsWebViewFragment.onPageStarted(view, url, favicon)
            // A null URL skips all three URL hooks.
            url?.let { onUrlChanged(it); showUrl(it); setUrlText(it) }
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            // Evaluates the script the helper builds for this URL.
            view.evaluateJavascript(refreshHelper.getPageKey(url), null)
            getRefreshLayout()?.finishRefresh()
            // Both onPageFinished overloads are called, and the three-argument one always receives
            // a null favicon.
            this@BaseTbsWebViewFragment.onPageFinished(view, url, null)
            this@BaseTbsWebViewFragment.onPageFinished(view, url)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Only main-frame errors reach the refresh helper; failed subresources are only
            // logged.
            if (request?.isForMainFrame == true) refreshHelper.onMainFrameError()
            LogUtils2.info(logTag, "onReceivedError ${error?.errorCode} ${error?.description} ${request?.url}")
        }

        // Every SSL error cancels the load, with no prompt and no log line.
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // 证书校验失败时取消加载
            handler?.cancel()
        }

        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            val url = request?.url
            val method = request?.method
            val headers = request?.requestHeaders
            // Interception needs the URL, method and headers; if any is missing the request goes
            // to the default loader.
            if (url != null && method != null && headers != null) {
                val response = H5CacheUtils.interceptRequest(
                    H5ResourceRequest(uri = url, method = method, requestHeaders = headers, isForMainFrame = request.isForMainFrame),
                    cacheSwitchHelper
                )
                // When H5CacheUtils returns null, the request falls through to super.
                if (response != null) {
                    // If building the X5 response throws, the cached stream is closed and null is
                    // returned, so the WebView loads the resource itself.
                    return runCatching {
                        WebResourceResponse(
                            response.mimeType, response.encoding, response.statusCode,
                            response.reasonPhrase, response.responseHeaders, response.data
                        )
                    }.onFailure { runCatching { response.data.close() } }.getOrNull()
                }
            }
            return super.shouldInterceptRequest(view, request)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // The subclass hook is asked first, and true from it ends handling here.
            if (this@BaseTbsWebViewFragment.shouldOverrideUrlLoading(view, request)) return true
            val url = request?.url?.toString() ?: return false
            // With the native mine page switched on, any link containing /mine/index opens the
            // native center instead of loading.
            if (VzanSPUtils.isNativeMine() && url.contains("/mine/index")) {
                WebViewConfig.goCenter()
                return true
            }
            // Returning false lets the WebView load every other link itself.
            return false
        }
    }

    private val tbsChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Progress goes to both hook names, onProgressChanged first and then updateProgress.
            this@BaseTbsWebViewFragment.onProgressChanged(newProgress)
            updateProgress(newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // A null title is dropped; a non-null one fans out through setTitle.
            if (title != null) setTitle(title)
        }

        override fun onConsoleMessage(msg: ConsoleMessage?): Boolean {
            this@BaseTbsWebViewFragment.onConsoleMessage(
                "onConsoleMessage msgLevel = ${msg?.messageLevel()} message = ${msg?.message()} lineNumber = ${msg?.lineNumber()} sourceId = ${msg?.sourceId()}"
            )
            // Returning true marks each console message as handled by the app.
            return true
        }

        override fun onPermissionRequest(request: PermissionRequest?) {
            request ?: return super.onPermissionRequest(request)
            // Only requests that include protected-media (DRM) access are granted, through
            // grantPermissionRequest; all others get the default handling.
            if (request.resources?.contains(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID) == true) {
                grantPermissionRequest(this@BaseTbsWebViewFragment, request, lifecycleScope)
                return
            }
            super.onPermissionRequest(request)
        }
    }

    /** 写入页面所需的 Cookie（与 BaseWebViewFragment 相同的键） */
    private fun updateCookies(url: String?) {
        if (url.isNullOrEmpty()) return
        val cm = CookieManager.getInstance()
        cm.setAcceptCookie(true)
        // The host comes from the URL, and an unparseable URL gives an empty host.
        val host = Uri.parse(url)?.host ?: ""
        // Cookies are written only when isSameSite accepts the host against the loaded address in
        // zbCode; other sites get none of them.
        if (!isSameSite(host, webViewModel.zbCode)) return
        // A non-empty custom user id from the view model takes precedence over the stored cookie
        // value.
        val userId = if (!webViewModel.customUserId.isNullOrEmpty()) webViewModel.customUserId else VzanSPUtils.userIdCookieValue
        // The leading dot in Domain lets subdomains of the host receive the user cookie too.
        cm.setCookie(url, String.format("%s=%s;Domain=.%s;path=/;expires=-1", VzanSPUtils.userIdCookieKey, userId, host))
        cm.setCookie(url, "app_" + VzanSPUtils.userIdCookieKey + "=" + (userId ?: ""))
        cm.setCookie(url, "wxappid=YOUR_WECHAT_APP_ID")
        cm.setCookie(url, "packagename=" + AppContextHolder.getContext().packageName)
        cm.setCookie(url, "appname=demoapp")
        // Custom cookies with an empty key or an empty value are skipped.
        for (bean in VzanSPUtils.customCookies.value) {
            if (bean.key.isNotEmpty() && bean.value.isNotEmpty()) cm.setCookie(url, bean.key + "=" + bean.value + ";path=/")
        }
        cm.setCookie(url, "app_zbid=" + VzanSPUtils.zbId)
        cm.setCookie(url, "app_token=" + VzanSPUtils.token)
        // flush writes the cookie store out to persistent storage.
        cm.flush()
    }

    // ========== 加载与刷新 ==========
    fun loadUrl(url: String?) {
        if (url.isNullOrEmpty()) return
        // Unless message notify is enabled, view-model state is reset for each new load.
        if (!webViewModel.msgNotifyEnabled) webViewModel.resetState()
        // A URL carrying a debug= parameter does not replace liveToken.
        if (!url.contains("debug=")) webViewModel.liveToken = url
        // zbCode holds the URL after replaceAppTpParam and getDebugStr. It is what gets loaded,
        // what the cookie check compares against, and what refreshPage reloads later.
        webViewModel.zbCode = WebViewConfig.getDebugStr(WebViewConfig.replaceAppTpParam(url))
        // Cookies are set for the final URL before loading, so the first request already carries
        // them.
        runCatching { updateCookies(webViewModel.zbCode) }
        webViewModel.zbCode?.let { getWebView()?.loadUrl(it) }
        // With perf logging on, the performance script is evaluated ten times, 3 seconds apart,
        // over about 30 seconds. The loop is tied to the view lifecycle, so it stops when the view
        // is destroyed.
        if (isPerfLogEnabled()) {
            viewLifecycleOwner.lifecycleScope.launch {
                val script = injectPerformanceJS()
                repeat(10) {
                    delay(3000)
                    // If the script is null or empty, each tick does nothing.
                    if (!script.isNullOrEmpty()) getWebView()?.evaluateJavascript(script, null)
                }
            }
        }
    }

    fun reload() {
        lastRefreshTime = System.currentTimeMillis()
        getWebView()?.reload()
    }

    fun refreshPage() {
        lastRefreshTime = System.currentTimeMillis()
        val url = webViewModel.zbCode
        // With a stored URL the page goes back through loadUrl, so the state reset and cookies are
        // applied again; without one, the WebView simply reloads.
        if (url.isNullOrEmpty()) getWebView()?.reload() else loadUrl(url)
    }

    fun reloadPage() = refreshPage()
    fun reloadMallPage() = refreshPage()
    fun loadHomeUrl() = refreshPage()
    fun refreshWebPage() = refreshPage()

    /** 页面内回退，没有历史时关闭页面 */
    fun goBack() {
        val wv = getWebView()
        // Without a WebView or any history, the hosting activity is finished.
        if (wv != null && wv.canGoBack()) wv.goBack() else activity?.finish()
    }

    open fun onBackClick() = goBack()
    fun handleNavBarClick() = goBack()

    /** 易宝支付页回退后的回调，子类按需处理 */
    open fun onPayPageBack() {}

    /**
     * Resolves through createH5CacheHelper, then createCacheSwitchHelper, then
     * createDataSwitchHelper, ending at the interface default; a subclass overrides whichever link
     * it needs.
     */
    override fun getSwitchHelper(): H5CacheServerDataSwitchHelper = createH5CacheHelper()
    open fun createH5CacheHelper(): H5CacheServerDataSwitchHelper = createCacheSwitchHelper()
    open fun createCacheSwitchHelper(): H5CacheServerDataSwitchHelper = createDataSwitchHelper()
    /**
     * super<...> reaches the interface's own default, which this class's override of
     * getSwitchHelper would otherwise hide.
     */
    open fun createDataSwitchHelper(): H5CacheServerDataSwitchHelper =
        super<H5CacheServerDataSwitchHelper.SwitchCallback>.getSwitchHelper()

    override fun onUIRefresh(tag: Any) {
        super<TagRefreshable>.onUIRefresh(tag)
        // Every tag refresh reloads the page, whatever the tag is.
        refreshPage()
    }

    override fun onUIRefreshed(tag: Any?) {
        super<UIRefreshCallback>.onUIRefreshed(tag)
        // A finished refresh reported from elsewhere starts the refresh layout's auto refresh,
        // when a layout exists.
        getRefreshLayout()?.autoRefresh()
    }

    // ========== 子类回调（各名字默认空实现） ==========
    open fun onInitWebView() {}
    open fun isFullScreenPage(): Boolean = false
    open fun logX5Status() {
        // Logs the X5 core version; requireContext needs the fragment to be attached.
        LogUtils2.info(logTag, "tbsCoreVersion=" + WebView.getTbsCoreVersion(requireContext()))
    }
    open fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {}
    open fun onPageFinished(view: WebView, url: String?, favicon: Bitmap?) {}
    open fun onPageFinished(view: WebView?, url: String?) {}
    open fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = false
    open fun onConsoleMessage(msg: String) {}

    open fun onUrlChanged(url: String) {}
    open fun showUrl(url: String) {}
    open fun setUrlText(url: String) {}

    open fun onProgressChanged(progress: Int) {}
    open fun updateProgress(progress: Int) {}

    /** 标题：默认转给各子类使用的名字 */
    open fun setTitle(title: String) {
        // Each title goes to all four hook names in this order; a subclass that overrides setTitle
        // itself bypasses them.
        setTitleText(title)
        updateTitle(title)
        onTitleChanged(title)
        onTitleReceived(title)
    }
    open fun setTitleText(title: String) {}
    open fun updateTitle(title: String) {}
    open fun onTitleChanged(title: String) {}
    open fun onTitleReceived(title: String) {}
    fun getTitleView(): BaseTbsWebViewFragment<VM, VB> = this

    open fun getPageTitleSuffix(): String = ""
    open fun getDecorationTag(): String = ""
    open fun getDecorateTag(): String = ""
    open fun buildDebugInfo(): String = ""
    open fun buildTitleSuffix(): String = ""
    open fun getPageTag(): String = ""

    /** JS titleShow 回调 */
    fun showTitle(state: String?) {
        // The titleShow state goes to four hooks in this order, all empty by default.
        updateLoadingVisibility(state)
        updatePlayingLayout(state)
        updateQuickSwitchVisibility(state)
        onTopSwitchStateChanged(state)
    }
    open fun updateLoadingVisibility(state: String?) {}
    open fun updatePlayingLayout(state: String?) {}
    open fun updateQuickSwitchVisibility(state: String?) {}
    open fun onTopSwitchStateChanged(state: String?) {}

    open fun showRightActionButton() {}

    /** 地址栏：调试开关开启时显示 */
    fun showView(view: View) {
        // Visibility follows the debug switch; isSelected is set because a marquee TextView only
        // scrolls while selected.
        view.visibility = if (VzanSPUtils.isDebugWebWithinDay) View.VISIBLE else View.GONE
        view.isSelected = true
    }
    fun refreshUrlView(view: View) = showView(view)
    fun enableMarquee(view: View) = showView(view)
    fun setupUrlTextView(view: View) = showView(view)
    fun highlight(view: View) = showView(view)
    fun setupUrlView(view: View) = showView(view)
    fun showUrlView(view: View) = showView(view)
    fun bindUrlView(view: View) = showView(view)

    fun statusBarHeight(): Int {
        // Looks up the platform status_bar_height dimension by name and returns 0 when the
        // resource is absent.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
    fun getStatusBarHeight(): Int = statusBarHeight()

    /**
     * For example, "H5Fragment fullScreen=false url=null" before any page has loaded.
     */
    fun pageState(): String = "${javaClass.simpleName} fullScreen=${isFullScreenPage()} url=${getWebView()?.url}"
    val pageConfig: String get() = pageState()
    fun debugInfo(): String = pageState()
    fun stateInfo(): String = pageState()
    fun getPageState(): String = pageState()

    // ========== 微信 / 支付宝返回 ==========
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: MessageEvent<Any>) {
        // Only event codes 655361 and 655362 are handled; all other codes are ignored.
        when (event.code) {
            // The payload type picks the handler. Mini-program launch responses of type 19 and pay
            // responses of type 5 post miniAppBackToApp, business-view responses go to
            // forwardWxResponse, and anything else is dropped.
            655361 -> when (val response = event.data) {
                is WXLaunchMiniProgram.Resp -> if (response.type == 19) {
                    callChannelMessage(JSONObject().apply {
                        put("type", "miniAppBackToApp")
                        // extMsg is passed unchanged, and orderId is read from WebViewConfig.
                        put("params", response.extMsg)
                        put("orderId", WebViewConfig.orderId)
                    })
                }
                is WXOpenBusinessView.Resp -> forwardWxResponse(this, response)
                is PayResp -> if (response.type == 5) {
                    callChannelMessage(JSONObject().apply {
                        put("type", "miniAppBackToApp")
                        // Only the pay error code is sent, and unlike the other two cases no
                        // orderId is included.
                        put("params", JSONObject().put("payStatus", response.errCode))
                    })
                }
            }
            // A non-string payload is ignored; a string goes into params.backfromalipay.
            655362 -> (event.data as? String)?.let {
                callChannelMessage(JSONObject().apply {
                    put("type", "miniAppBackToApp")
                    put("params", JSONObject().put("backfromalipay", it))
                    put("orderId", WebViewConfig.orderId)
                })
            }
        }
    }

    private fun callChannelMessage(json: JSONObject) {
        // Backslashes are escaped before single quotes, so the added escapes are not doubled and
        // the JSON survives inside the single-quoted JS argument; for example, it's becomes it\'s.
        val arg = json.toString().replace("\\", "\\\\").replace("'", "\\'")
        // Without a WebView the message is dropped.
        getWebView()?.evaluateJavascript("javascript:__VzanAppChannelMessage('$arg')", null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // JS 桥在 Fragment 创建时就要注册 ActivityResult
        androidInterface
        // Reading each lazy property constructs it now, inside onCreate, because
        // registerForActivityResult must be called before the fragment is started;
        // androidInterface on the line above is created the same way.
        downloadManagerInterface
    }
}
