/*
 * Main screen that ties the bottom-menu helper, incoming intents, deep links and EventBus events
 * to the HomeViewModel. Intent data and type extras go through handleIntent; a link is opened at
 * once when logged in. When logged out, the link's path is stored in VzanSPUtils and initData
 * replays it after login. initView registers EventBus and gates on login before registering the
 * back callback and choosing one mall check. initData starts three flow collectors (shop switch,
 * room refresh, history topic) on lifecycleScope. Back presses go to the current web fragment
 * first, then to a double-press exit, and onDestroy undoes the EventBus registration and Flutter
 * attachment.
 */
package com.norvovia.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.just.agentweb.AgentWeb
import com.tencent.smtt.sdk.WebView
import com.quabenia.utils.TinkerUtils
import com.vellevik.lib_base.base.BaseActivity
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.LogoutCleanUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.api.AppManager
import com.norvovia.bean.ApplyWindowInsetsBean
import com.norvovia.bean.MainBottomMenu
import com.norvovia.databinding.ActivityHomeBinding
import com.norvovia.flutter.bridge.FlutterBridgeHost
import com.norvovia.flutter.bridge.FlutterBridgeHostDelegate
import com.norvovia.flutter.engine.FlutterEngineManager
import com.norvovia.ui.login.GuidanceActivity
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.ui.web.H5TopicLiveActivity
import com.norvovia.ui.web.tbs.BaseTbsWebViewFragment
import com.norvovia.ui.web.tbs.H5TopicLiveTbsActivity
import com.norvovia.uploadtool.LogUploadInfoUtils
import com.norvovia.utils.AppInitUtils
import com.norvovia.utils.ClusterType
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.WXTokenHelper
import com.norvovia.utils.WebViewConfig
import com.norvovia.utils.VersionUpdateUtils
import com.norvovia.viewmodel.HomeViewModel
import vzan.live.chuan_shan_jia.fragments.HomeShortVideoFragment
import vzan.live.chuan_shan_jia.utils.PangolinLoginUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeActivity : BaseActivity<HomeViewModel, ActivityHomeBinding>(),
    FlutterBridgeHost {

    /**
     * Assigned only in registerBackPressCallback, which runs only for logged-in users.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback
    /**
     * Uptime of the last back press that only showed the exit toast; a second press within 3000 ms
     * of it closes every activity.
     */
    private var lastBackPressTime = 0L
    /**
     * Read only in onDestroy; while null, no Flutter engine detach happens.
     */
    private var flutterEngineKey: String? = null
    /**
     * Copy of the last intent's data URI, kept after handleIntent clears the intent's own data so
     * onResume can still decide whether to read the clipboard.
     */
    private var pendingUri: Uri? = null
    /**
     * Pending delayed deep-link dispatch; each scheduleDeepLink cancels it, so only the newest
     * link within the delay window is handled.
     */
    private var deepLinkJob: Job? = null

    override val flutterBridgeDelegate: FlutterBridgeHostDelegate = FlutterBridgeHostDelegate(this) { }

    // 底部导航逻辑收口到单独 helper，Activity 只负责生命周期串联。
    val bottomMenuHelper by lazy { HomeBottomMenuHelper(this) }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    private val vm: HomeViewModel get() = viewModel

    /**
     * Reading bottomMenuHelper here creates the lazy helper and adds it as a lifecycle observer
     * while the binding is built.
     */
    override fun inflateBinding(): ActivityHomeBinding {
        val binding = ActivityHomeBinding.inflate(layoutInflater)
        lifecycle.addObserver(bottomMenuHelper)
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
    }

    fun getCurrentMenuState(): StateFlow<MainBottomMenu?> = bottomMenuHelper.currentMenuState()

    fun getHomeBinding(): ActivityHomeBinding = binding

    /**
     * Logged-out users are sent to GuidanceActivity with every other activity finished, and
     * neither the back callback nor a mall check runs. Logged-in users get the back callback, then
     * exactly one branch below, with the first matching condition returning.
     */
    override fun initView() {
        EventBusHelper.register(this)
        handleIntent(intent)

        if (!VzanSPUtils.isLoggedIn) {
            lifecycleScope.launch {
                IntentUtils.startGuidanceActivity(this@HomeActivity)
                ActivityStackUtils.finishAllExcept(GuidanceActivity::class.java)
            }
            return
        }

        registerBackPressCallback()

        if (ClusterType.fromValue("2") == ClusterType.STYLE_3) {
            vm.loadJdtShopLink()
            return
        }

        //是否是审核版本，则请求查询接口，是否可以下单
        if (VzanSPUtils.isAuditVersion && "".contains(AppInitUtils.getUMChannelName())) {
            vm.checkAppMallOpen("0")
            return
        }
        if (isUmChannelRestricted()) {
            vm.checkAppMallOpen("0")
            return
        }

        //是否是审核版本，则请求查询接口，是否可以下单
        if (VzanSPUtils.isAuditVersion) {
            vm.checkAppMallOpen("0")
            return
        }
        // A null or empty saved zbId falls back to "0".
        val zbId = LiveRoomNotificationUtils.getZbId()
        vm.checkAppMallOpen(if (zbId.isNullOrEmpty()) "0" else zbId)
    }

    /**
     * Each collector gets its own coroutine because collect suspends for the life of
     * lifecycleScope; the later steps then replay a link stored while logged out.
     */
    override fun initData() {
        TinkerUtils.checkUpdate()

        lifecycleScope.launch {
            LiveRoomNotificationUtils.shopSwitchFlow().filterNotNull().collect(ShopSwitchCollector(this@HomeActivity))
        }

        lifecycleScope.launch {
            vm.switchFlow.collect(RoomRefreshCollector(this@HomeActivity, vm))
        }

        lifecycleScope.launch {
            vm.topicInfoFlow.collect(HistoryTopicCollector(this@HomeActivity))
        }

        vm.checkFullscreen()
        getWxToken()

        // A stored topic link takes priority over a stored H5 link, and each is cleared after
        // replay so it opens only once.
        if (!TextUtils.isEmpty(VzanSPUtils.topicLoginPath) && VzanSPUtils.isLoggedIn) {
            // Only a non-empty stored zbId is saved before loading, so an empty one leaves the
            // current zbId call-free.
            val topicPathZbID = VzanSPUtils.topicLoginPathZbId
            if (topicPathZbID.isNotEmpty()) {
                LiveRoomNotificationUtils.saveZbId(topicPathZbID)
            }
            VzanSPUtils.topicLoginPath?.let { vm.loadTopicInfoByLiveUrl(it, 2) }
            VzanSPUtils.topicLoginPath = ""
            VzanSPUtils.topicLoginPathZbId = ""
        } else if (!TextUtils.isEmpty(VzanSPUtils.h5LoginPath) && VzanSPUtils.isLoggedIn) {
            val h5PathZbID = VzanSPUtils.h5PathZbId
            if (h5PathZbID.isNotEmpty()) {
                LiveRoomNotificationUtils.saveZbId(h5PathZbID)
            }
            // Starts from the top activity that ActivityStackUtils reports, or from this one when
            // it reports none.
            IntentUtils.startH5TopicLiveActivity(ActivityStackUtils.currentActivity() ?: this, VzanSPUtils.h5LoginPath)
            VzanSPUtils.setH5LoginPaths("", "")
        }

        // The 500 ms delay runs in lifecycleScope, so the check is dropped if the activity is
        // destroyed first.
        if (VzanSPUtils.shouldCheckVersion()) {
            lifecycleScope.launch {
                delay(500L)
                VersionUpdateUtils.checkHasNewVersion(this, false)
            }
        }
    }

    /**
     * When logged out, the link is handled at once, which for h5Type 002/003 only stores its path.
     * When logged in, it runs after DEEP_LINK_DELAY_MS (1200 ms) and is skipped if the activity is
     * finishing or destroyed by then. Two links 500 ms apart open only the second.
     */
    fun scheduleDeepLink(uri: Uri) {
        deepLinkJob?.cancel()
        if (!VzanSPUtils.isLoggedIn) {
            handleDeepLinkUri(uri)
            return
        }
        deepLinkJob = lifecycleScope.launch {
            delay(DEEP_LINK_DELAY_MS)
            if (!isFinishing && !isDestroyed) {
                handleDeepLinkUri(uri)
            }
        }
    }

    /**
     * addCallback with this activity as owner ties the callback to its lifecycle, so the
     * dispatcher drops it on destroy.
     */
    fun registerBackPressCallback() {
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPressed()
            }
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    /**
     * 当前不在短视频页时刷新，并通知短剧状态变化
     */
    fun refreshShortPlayState() {
        // Domain reload is skipped while the short-video fragment is the current menu page; the
        // ShortPlay event is posted either way.
        val currentFragment = getCurrentMenuState().value?.currentFragment()
        if (currentFragment !is HomeShortVideoFragment) {
            vm.loadDomain()
        }
        EventBusHelper.post(
            MessageEvent(
                655377,
                "ShortPlay"
            )
        )
    }

    /**
     * Pads by the system bars but drops the bottom inset while the keyboard is shown, e.g. a 48px
     * nav bar gives 48px bottom padding, or 0 with the IME up. Top padding is always 0. The insets
     * are returned unconsumed and also emitted on appInsetsFlow with the view.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val navInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val isImeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
        val bottomInsets = if (isImeVisible) 0 else navInsets.bottom

        v.setPadding(navInsets.left, 0, navInsets.right, bottomInsets)
        bottomMenuHelper.onImeVisibilityChanged(isImeVisible)

        lifecycleScope.launch {
            vm.appInsetsFlow.emit(ApplyWindowInsetsBean(v, insets))
        }
        return insets
    }

    /**
     * The Flutter detach runs before super.onDestroy, and the EventBus unregister pairs with the
     * register at the start of initView.
     */
    override fun onDestroy() {
        flutterEngineKey?.let { FlutterEngineManager.detachHost(it, this) }
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * A relaunch with new data or type extras goes through the same routing as the first intent,
     * after the menu helper is told.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        bottomMenuHelper.onNewIntent()
        handleIntent(intent)
    }

    /**
     * The clipboard is read only for logged-in users and only when IntentUtils does not treat
     * pendingUri as an external H5 open.
     */
    override fun onResume() {
        super.onResume()
        if (!VzanSPUtils.isLoggedIn) {
            return
        }
        if (!IntentUtils.isExternalOpenH5(pendingUri)) {
            IntentUtils.getClipboardData()
        }
    }

    fun handleIntent(intent: Intent?) {
        pendingUri = intent?.data
        val uri = intent?.data
        // Clearing the data stops the same link from being scheduled again from this intent
        // object.
        intent?.data = null;
        uri?.let { scheduleDeepLink(it) }
        // The h5, order and live types open the content string as an H5 page; other types or
        // missing content do nothing. This is independent of the data URI, so one intent can
        // trigger both.
        when (intent?.getStringExtra("type")) {
            "h5", "order", "live" -> {
                val content = intent?.getStringExtra("content")
                LogUtils2.log("======type===content==$content")
                content?.let { IntentUtils.startH5TopicLiveActivity(this, it) }
            }
        }
    }

    fun handleDeepLinkUri(uri: Uri) {
        // Upload failures are swallowed so that logging cannot stop routing.
        try {
            LogUploadInfoUtils.uploadInfo(7006, "0", 0L, uri.toString())
        } catch (e: Throwable) {
        }
        routeByH5Type(uri)
        LogUtils2.log("======scheme=====${uri.host}\n${uri.path}\n${uri.encodedPath}\n${uri.query}\n${uri.getQueryParameter("h5Type")}")
    }

    fun getWxToken() {
        lifecycleScope.launch {
            WXTokenHelper.autoUpdateToken()
        }
    }

    /**
     * Delivered on the main thread, so UI calls and lifecycleScope launches here need no thread
     * switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        when (event.code) {
            // Posts ShopMain, logs out of Pangolin, clears local data off the main thread, then
            // re-checks the mall. It uses the first live room's id, or "0" when the list is null,
            // empty or reading it throws; a null id in the first item skips the check.
            655367 -> {

                EventBusHelper.post(
                    MessageEvent(
                        655377,
                        "ShopMain"
                    )
                )

                PangolinLoginUtils.logout()

                lifecycleScope.launch {

                    // 切换到 IO 线程执行耗时操作
                    withContext(Dispatchers.IO) {
                        LogoutCleanUtils.clean(this@HomeActivity)
                    }

                    try {
                        val liveList = LiveRoomNotificationUtils.getLiveList()
                        if (liveList.isNullOrEmpty()) {
                            vm.checkAppMallOpen("0")
                            return@launch
                        }
                        val zbId = liveList[0].id
                        if (zbId != null) {
                            vm.checkAppMallOpen(zbId)
                        }
                    } catch (e: Exception) {
                        vm.checkAppMallOpen("0")
                    }
                }
            }

            // Fetches a domain for the current zbId (sent without zbId if none), stores it and
            // opens the reward page. A success with null data does nothing more, and a failure
            // toasts the server message.
            655369 -> {
                showMessage("请稍后...")
                lifecycleScope.launch {
                    val dParams = hashMapOf<String, String>()
                    val zbId = LiveRoomNotificationUtils.getZbId()
                    if (zbId != null) {
                        dParams["zbId"] = zbId
                    }
                    val responseBody = AppManager.getDomain(dParams)
                    hideLoading()
                    if (responseBody.isSuccess) {
                        val dynamicDomain = responseBody.dataObj
                        if (dynamicDomain != null) {
                            VzanSPUtils.domainUrl = dynamicDomain
                            openUnlockRewardPage()
                        }
                    } else {
                        ToastUtil.showMsg(responseBody.msg)
                    }
                }
            }
        }
    }

    fun openUnlockRewardPage() {
        // A trailing slash is stripped so the domain joins the path with a single slash; an empty
        // domain opens nothing.
        val domainUrl = VzanSPUtils.domainUrl.removeSuffix("/")
        if (domainUrl.isEmpty()) {
            return
        }
        // The v parameter is the current time in ms, so each call builds a distinct URL.
        val url = "%s/live/m/mine/unlockReward?zbid=%s&v=%s".format(
            domainUrl,
            LiveRoomNotificationUtils.getZbId(),
            System.currentTimeMillis().toString()
        )
        LogUtils2.logWithTag("Home ==>", "onMessageEvent $url")
        if (url.isNotBlank()) {
            if (VzanSPUtils.isWebTbs) {
                H5TopicLiveTbsActivity.start(this, url)
            } else {
                H5TopicLiveActivity.Companion.start(this, url)
            }
        }
    }

    /**
     * 根据路由走向h5观看链接 003   H5主题链接类型 002
     */
    fun routeByH5Type(uri: Uri) {
        // Only 002 and 003 are routed; any other or missing h5Type does nothing.
        when (uri.getQueryParameter("h5Type")) {
            "002" -> handleTopicPathLink(uri)
            "003" -> handleH5PathLink(uri)
        }
    }

    /**
     * 处理H5路径链接
     */
    fun handleH5PathLink(uri: Uri) {
        // Among repeated h5Path parameters the first non-empty one is used; if there is none, the
        // call ends.
        val h5PathList = uri.getQueryParameters("h5Path")
        val firstNonEmptyH5Path = h5PathList.firstOrNull { it.isNotEmpty() }
        if (firstNonEmptyH5Path.isNullOrEmpty()) {
            return
        }

        // The outer link's zbId wins; otherwise the zbId inside h5Path's own query is used. For
        // example, outer zbId=5 gives 5, and no outer zbId with h5Path containing zbId=9 gives 9.
        // A parse exception yields null instead of throwing.
        val firstNonEmptyZbId = runCatching {
            uri.getQueryParameter("zbId")?.takeIf { it.isNotEmpty() }
                ?: Uri.parse(firstNonEmptyH5Path).getQueryParameter("zbId")
        }.getOrNull()

        // Logged in, the page opens now; logged out, path and zbId are stored for initData to
        // replay after login.
        if (VzanSPUtils.isLoggedIn) {
            if (!firstNonEmptyZbId.isNullOrEmpty()) {
                LiveRoomNotificationUtils.saveZbId(firstNonEmptyZbId)
            }
            IntentUtils.startH5TopicLiveActivity(this@HomeActivity, firstNonEmptyH5Path)
        } else {
            VzanSPUtils.setH5LoginPaths(firstNonEmptyH5Path, firstNonEmptyZbId)
        }
    }

    /**
     * 处理H5主题路径链接
     */
    fun handleTopicPathLink(uri: Uri) {
        // Unlike handleH5PathLink, a missing topicPath does not return early: logged in it shows a
        // toast, logged out it stores null as the topic path.
        LogUtils2.log("=======h5Type====002==")

        val topicPathList = uri.getQueryParameters("topicPath")
        val firstNonEmptyTopicPath = topicPathList.firstOrNull { it.isNotEmpty() }

        // Same lookup order as handleH5PathLink, but it yields "" when neither source has a zbId;
        // only a thrown exception gives null.
        val firstNonEmptyZbId = runCatching {
            uri.getQueryParameter("zbId")?.takeIf { it.isNotEmpty() } ?: if (firstNonEmptyTopicPath != null) {
                Uri.parse(firstNonEmptyTopicPath).getQueryParameter("zbId").orEmpty()
            } else {
                ""
            }
        }.getOrNull()

        if (VzanSPUtils.isLoggedIn) {
            if (firstNonEmptyTopicPath != null) {
                if (!firstNonEmptyZbId.isNullOrEmpty()) {
                    LiveRoomNotificationUtils.saveZbId(firstNonEmptyZbId)
                }
                LogUtils2.log("=======h5Type====topicPath==$firstNonEmptyTopicPath")
                // The topic opens as a dialog over this activity, not as a new activity.
                IntentUtils.showH5TopicInDialog(supportFragmentManager, firstNonEmptyTopicPath)
            } else {
                ToastUtil.show("观看url null")
            }
        } else {
            LogUtils2.log("=======h5Type====topicPath==$firstNonEmptyTopicPath")
            VzanSPUtils.topicLoginPath = firstNonEmptyTopicPath
            VzanSPUtils.topicLoginPathZbId = firstNonEmptyZbId.orEmpty()
        }
    }

    /**
     * ShopSwitchCollector tests the same audit-and-channel pair inline.
     */
    fun isUmChannelRestricted() =
        VzanSPUtils.isAuditVersion && "".contains(AppInitUtils.getUMChannelName())

    /**
     * The current web fragment gets the first chance to go back. Otherwise, presses at 1000 ms
     * then 3500 ms uptime finish all activities, while 1000 then 4500 only toasts again and resets
     * the timer. Uptime is not affected by wall-clock changes.
     */
    private fun handleBackPressed() {
        val currentFragment = bottomMenuHelper.currentFragment()
        if (currentFragment != null) {
            val handled = when (currentFragment) {
                is BaseWebViewFragment<*, *> -> handleAgentWebBack(
                    currentFragment.getAgentWeb(),
                    currentFragment
                )

                is BaseTbsWebViewFragment<*, *> -> handleTbsWebBack(
                    currentFragment.getWebView(),
                    currentFragment
                )

                else -> false
            }
            if (handled) return
        }

        val currentTime = SystemClock.uptimeMillis()
        if (currentTime - lastBackPressTime < 3000) {
            ActivityStackUtils.finishAll()
        } else {
            lastBackPressTime = currentTime
            ToastUtil.show(getString(R.string.again_press_exit_app))
        }
    }

    // 易宝支付页面先单独回退，其余交给 AgentWeb 处理。
    fun handleAgentWebBack(web: AgentWeb?, fragment: BaseWebViewFragment<*, *>?): Boolean {
        web ?: return false
        val url = web.getWebCreator()?.getWebView()?.url
        if (WebViewConfig.isYiBaoPayUrl(url)) {
            web.getWebCreator()?.getWebView()?.goBack()
            fragment?.onPayPageBack()
            return true
        }
        return web.back()
    }

    // 同上，TBS 也只针对易宝支付页面做一层回退兜底，其余交给 WebView 自己处理。
    fun handleTbsWebBack(view: WebView?, fragment: BaseTbsWebViewFragment<*, *>?): Boolean {
        view ?: return false
        if (WebViewConfig.isYiBaoPayUrl(view.url)) {
            fragment?.onPayPageBack()
            return true
        }
        if (view.canGoBack()) {
            view.goBack()
            return true
        }
        return false
    }

    companion object {
        // 深链延迟时间
        const val DEEP_LINK_DELAY_MS = 1200L
        /**
         * The type and content extras are read by handleIntent, which acts only on the h5, order
         * and live types.
         */
        fun start(ctx: Context, type: String, content: String) {
            val intent = Intent(ctx, HomeActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("content", content)
            ctx.startActivity(intent)
        }
    }

}
