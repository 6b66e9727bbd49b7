/*
 * Hosts the shop's main H5 page in a TBS WebView and keeps the header buttons, page reloads and
 * root padding in step with app-wide flows and activity results. initData collects the shop-switch
 * flow and loads its mallUrl, re-checks mall opening whenever the id flow emits, and turns insets,
 * audit-flag and scan-code emissions into padding, switch-button and reload updates. A shop chosen
 * in ShopLiveSwitchActivity is saved as the new id and broadcast as event 655368 with data 1,
 * which onMessageEvent deliberately skips. Both result launchers are lazy, so initViews touches
 * them first so that they are registered during view setup.
 */
package com.norvovia.ui.web.tbs

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelStoreOwner
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.smtt.sdk.WebView
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.bean.ApplyWindowInsetsBean
import com.norvovia.databinding.FragmentTbsShopMainBinding
import com.norvovia.ui.home.ShopLiveQuickSwitchController
import com.norvovia.ui.home.ShopLiveSwitchActivity
import com.norvovia.ui.web.utils.H5CacheFirstPageRefreshUtils
import com.norvovia.ui.web.utils.H5CacheServerDataSwitchHelper
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.WebViewConfig
import com.norvovia.viewmodel.HomeViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import permissions.PermissionRequester
import tips.PermissionTip
import app.utils.setVisibleOrGone

/**
 * 店铺主页面 Fragment（TBS 版本）
 * 使用腾讯 TBS X5 内核加载 H5
 */
class TbsShopMainFragment : BaseTbsWebViewFragment<HomeViewModel, FragmentTbsShopMainBinding>() {

    companion object {
        const val TAG = "ShopMain===>"

        // 判断 URL 是否需要隐藏返回按钮的关键字
        const val FIXUP_INDEX_MARKER = "#/FixupIndex/"
        fun newInstance(): TbsShopMainFragment {
            return TbsShopMainFragment()
        }


    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return requireBinding().refreshLayout
    }

    override fun getWebView(): WebView {
        return requireBinding().webView
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTbsShopMainBinding {
        return FragmentTbsShopMainBinding.inflate(inflater, container, false)
    }

    /**
     * Returns the hosting activity rather than the fragment as the store owner, so the
     * HomeViewModel handed out follows the activity's lifetime.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner = requireActivity()
    override fun createCacheSwitchHelper(): H5CacheServerDataSwitchHelper {
        // The first argument is the negation of the global needsRefresh flag, so a pending
        // first-page refresh passes false; the second argument is always true.
        return H5CacheServerDataSwitchHelper(
            !H5CacheFirstPageRefreshUtils.needsRefresh,
            true
        )
    }

    /**
     * 收到刷新通知时执行 [refreshPage]。
     */
    override fun onUIRefresh(tag: Any) {
        // The tag is ignored. Every refresh notification runs refreshPage in the fragment's own
        // lifecycleScope, not the view's.
        lifecycleScope.launch { refreshPage() }
    }

    /**
     * 页面开始加载时根据 URL 控制返回按钮的可见性。
     */
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // URL 包含子串时隐藏返回按钮
        val shouldHide = url?.contains(FIXUP_INDEX_MARKER) == true
        // A null URL counts as not matching, so the back button stays visible; only URLs
        // containing the FixupIndex marker hide it.
        setVisibleOrGone(requireBinding().ivBack, !shouldHide)
    }

    override fun onUrlChanged(url: String) {
        // The URL is shown with a "T: " prefix before setupUrlView styles the same TextView.
        requireBinding().tvUrl.text = "T: $url"
        setupUrlView(requireBinding().tvUrl)
    }

    override fun onProgressChanged(progress: Int) {}

    override fun onTitleChanged(title: String) {
        requireBinding().tvTitle.text = title
        // Logs the text read back from the view, so it reflects what was actually set.
        LogUtils2.logTagged(getLogTag(), "setTitle = " + requireBinding().tvTitle.text)
    }

    override fun onMessageEvent(event: MessageEvent<Any>) {
        super.onMessageEvent(event)
        // Data 1 marks the broadcast this fragment posts itself in onSwitchResult, so its own
        // switches never trigger this reload. Any other data value, including null, reloads the
        // mall page.
        if (event.code == 655368 && event.data != 1) {
            lifecycleScope.launch {
                delay(300L)
                reloadMallPage()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // paused is set only after the superclass pause has run, and onResume clears it only after
        // the refresh is launched.
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // Every resume refreshes the page, scoped to the view lifecycle so the job is cancelled if
        // the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { refreshPage() }
        paused = false
    }

    /** 当前 Fragment 是否处于暂停状态 */
    private var paused = false

    /** 顶部快速切换控制器，在 [initViews] 中创建 */
    var quickSwitchController: ShopLiveQuickSwitchController? = null
    /**
     * registerForActivityResult must run before the fragment reaches STARTED, so these lazies may
     * only be first read during setup, never first inside a click.
     */
    private val switchLauncher by lazy { createSwitchLauncher() }
    private val scanLauncher by lazy { createScanLauncher() }

    override fun initViews() {
        // 提前触发 switchLauncher / scanLauncher 的懒加载以完成注册
        switchLauncher
        scanLauncher

        // Both the quick-switch controller's callback and ivSwitch open the same
        // ShopLiveSwitchActivity. bind is called as soon as the controller is built.
        quickSwitchController = ShopLiveQuickSwitchController(
            this,
            requireBinding().root,
            requireBinding().rlTop
        ) {
            openShopSwitch()
        }.also { it.bind() }

        requireBinding().ivBack.setOnClickListener { onBackClicked(it) }
        requireBinding().ivSwitch.setOnClickListener { onSwitchClicked(it) }
        setVisibleOrGone(requireBinding().ivMall, true)
        requireBinding().ivMall.setOnClickListener { onMallClicked(it) }
        // Uses the stored audit flag as the default; later changes arrive through
        // auditVersionFlow.
        updateTopTabVisibility()
        // 扫码按钮始终可见
        setVisibleOrGone(requireBinding().ivScan, true)
        requireBinding().ivScan.setOnClickListener { onScanClicked(it) }
    }

    override fun initData() {
        super.initData()
        // 收集店铺切换数据，加载对应的 mallUrl
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the view drops below STARTED and starts it
            // again when it returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                LiveRoomNotificationUtils.shopSwitchFlow().collect { mallUrl ->
                    setVisibleOrGone(requireBinding().ivBack, false)
                    setVisibleOrGone(
                        requireBinding().ivEmpty,
                        mallUrl?.mallUrl.isNullOrEmpty()
                    )
                    loadUrl(mallUrl?.mallUrl)
                }
            }
        }

        // 监听 id 变化并检查商城开通状态：null/"0" → "0"；其它 → 对应 id
        lifecycleScope.launch {
            // Collected in the fragment's lifecycleScope, so it keeps running after the view is
            // destroyed. Emissions are skipped while the stored userId is empty. The id maps as
            // null → "0", "0" → "0", "123" → "123", which is effectively userId ?: "0".
            LiveRoomNotificationUtils.getZbIdFlow()
                .collect { userId ->
                    if (VzanSPUtils.userId.isEmpty()) {
                        return@collect
                    }
                    if (userId != null) {
                        if (userId == "0") {
                            requireViewModel().checkAppMallOpen("0")
                        } else {
                            requireViewModel().checkAppMallOpen(userId)
                        }
                    } else {
                        requireViewModel().checkAppMallOpen("0")
                    }
                }
        }
        // 协程监听顶部 Tab 可见性变化
        viewLifecycleOwner.lifecycleScope.launch {
            // A true emission means audit mode, which updateTopTabVisibility uses to hide the
            // switch button.
            LiveRoomNotificationUtils.auditVersionFlow()
                .collect { value ->
                    onTopTabChanged(value)
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            requireViewModel().appInsetsFlow.collect { value ->
                applyInsets(value)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Every emission reloads the mall page; the boolean value itself is ignored.
            IntentUtils.mIntentScanAppCodeFlow.collect { value ->
                onReloadSignal(value)
            }
        }
    }

    // ==================== 用户交互回调 ====================

    /**
     * 返回按钮点击。
     */
    fun onBackClicked(view: View) {
        // Does nothing when the WebView has no back history.
        if (requireBinding().webView.canGoBack()) {
            requireBinding().webView.goBack()
        }
    }

    /**
     * 开播带货切换按钮点击。
     */
    fun onSwitchClicked(view: View) {
        openShopSwitch()
    }

    /**
     * 打开 ShopLiveSwitchActivity。切换按钮和快速切换控制器共用此入口。
     */
    private fun openShopSwitch() {
        switchLauncher.launch(ShopLiveSwitchActivity.createIntent(requireActivity()))
    }

    /**
     * 购物车按钮点击。
     */
    fun onMallClicked(view: View) {
        // If a stored switch bean exists and its mallUrl contains the current id as a substring,
        // the page is just reloaded. For example, an id of "123" and a URL ".../123/..." gives a
        // reload, while any other id triggers checkAppMallOpen. With no bean, the check runs for
        // the id, or for "0" when there is none.
        val detail = LiveRoomNotificationUtils.getShopSwitchBean()
        if (detail != null) {
            val shopId = LiveRoomNotificationUtils.getZbId()
            if (shopId != null) {
                val mallUrl = detail.mallUrl
                if (mallUrl?.contains(shopId) == true) {

                    reloadMallPage()
                } else {
                    // 判断是否已经开通
                    requireViewModel().checkAppMallOpen(shopId)
                }
            } else {
                // A bean without an id reloads without any opening check.
                reloadMallPage()
            }
        } else {
            // 判断是否已经开通
            val shopId = LiveRoomNotificationUtils.getZbId()
            if (shopId != null) {
                requireViewModel().checkAppMallOpen(shopId)
            } else {
                requireViewModel().checkAppMallOpen("0")
            }
        }
    }

    /**
     * 扫码按钮点击。
     */
    fun onScanClicked(view: View) {
        // Requests the camera permission with an explanatory tip; the scanner opens only from the
        // result callback.
        PermissionRequester.with(requireActivity())
            .permission(arrayOf(Manifest.permission.CAMERA))
            .interceptor(PermissionTip(R.string.base_web_scan_permission_request))
            .request { list, isGranted -> onCameraPermissionResult(list, isGranted) }
    }

    /**
     * 扫码权限结果回调。
     */
    private fun onCameraPermissionResult(list: List<String>, isSuccess: Boolean) {
        // A denied permission ends the flow silently, with no scan launched.
        if (!isSuccess) {
            return
        }
        scanLauncher.launch(
            IntentUtils.startQRCodeScan(requireActivity())
        )
    }

    // ==================== Intent Launcher ====================

    /**
     * 创建 ShopLiveSwitchActivity 结果回调。
     */
    private fun createSwitchLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onSwitchResult(result)
        }
    }

    /**
     * 处理 ShopLiveSwitchActivity 返回结果。
     */
    private fun onSwitchResult(result: ActivityResult) {
        // A cancelled result, or one without a "DATA_ID" extra, leaves both the stored id and the
        // page untouched.
        val resultData = result.data?.getStringExtra("DATA_ID")
        if (resultData != null) {
            LiveRoomNotificationUtils.saveZbId(resultData)
            // 广播店铺切换事件
            val switchEvent = MessageEvent(
                655368, 1
            )
            // The data value 1 makes this fragment's own onMessageEvent ignore this event.
            EventBusHelper.post(switchEvent)
        }
    }

    /**
     * 创建扫码结果回调。
     */
    private fun createScanLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onScanResult(result)
        }
    }

    /**
     * 处理扫码返回结果。
     */
    private fun onScanResult(result: ActivityResult) {
        // Only a non-null "scan_result" extra is logged and passed to the web view model for the
        // H5 page.
        val data = result.data?.getStringExtra("scan_result")
        if (data != null) {
            LogUtils2.logMessage("===========scan_result======$data")
            // 把扫码结果交给 h5 页面
            getWebViewModel().onScanQrcode(this, data)

        }
    }


    /**
     * 更新顶部切换按钮可见性。
     * 条件：非审核状态，且 topTabSwitchZbOpen 为 1 或 -1
     */
    private fun updateTopTabVisibility(checkAudit: Boolean = VzanSPUtils.isAuditVersion) {
        val setting = VzanSPUtils.getAppBasicSetting()
        // Visible only outside audit mode and when topTabSwitchZbOpen is 1 or -1. Audit false with
        // a setting of -1 shows the button; a setting of 0, or audit true, hides it.
        val visible = !checkAudit &&
                (setting.topTabSwitchZbOpen == 1 || setting.topTabSwitchZbOpen == -1)
        setVisibleOrGone(requireBinding().ivSwitch, visible)
    }

    /** 顶部 Tab 可见性变化时更新 */
    private suspend fun onTopTabChanged(tabText: Boolean) {
        // Despite its name, tabText is the audit flag and is passed as checkAudit.
        updateTopTabVisibility(tabText)
    }

    /**
     * 根据窗口 insets 调整根布局 padding。
     * - 左、上、右跟随系统栏
     * - 键盘可见时底部为键盘高度减 60dp 与导航栏高度
     */
    private suspend fun applyInsets(value: ApplyWindowInsetsBean) {
        LogUtils2.logMessage("=====left==mApplyWindowInsetsFlow=====insets===${value.insets}")
        // Left, top and right padding follow the system bars. The bottom padding depends on the
        // keyboard, as computed below.
        val systemBars = value.insets.getInsets(
            WindowInsetsCompat.Type.systemBars()
        )
        // Without the keyboard, the bottom padding is the navigation bar's top inset. With it, the
        // padding is imeBottom minus 60dp minus the navigation bar's bottom inset. For example, if
        // 60dp converts to 180px, then 900 − 180 − 126 = 594.
        val isImeVisible = value.insets.isVisible(WindowInsetsCompat.Type.ime())
        val imeBottom = value.insets.getInsets(
            WindowInsetsCompat.Type.ime()
        ).bottom
        val navBarbottom = value.insets.getInsets(
            WindowInsetsCompat.Type.navigationBars()
        ).bottom
        val navBarTop = value.insets.getInsets(
            WindowInsetsCompat.Type.navigationBars()
        ).top
        LogUtils2.logMessage("=====left==" + systemBars.left + "===" + systemBars.right + "=====navBarbottom=$navBarbottom" + "navBarTop:" + navBarTop + "========" + pageState())
        requireBinding().root.setPadding(
            systemBars.left,
            systemBars.top,
            systemBars.right,
            if (!isImeVisible) navBarTop
            else (imeBottom - WebViewConfig.dp2px(
                requireActivity(),
                60f
            ) - navBarbottom)
        )
    }

    /**
     * The scanned flag is not used; any signal simply reloads the mall page.
     */
    private suspend fun onReloadSignal(scanned: Boolean) {
        // 重新加载页面
        reloadMallPage()
    }
}
