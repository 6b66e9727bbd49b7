/*
 * Hosts the "mine" H5 page in an X5 WebView, wires the top-bar buttons (room switch, refresh,
 * back, settings, scan) and reacts to flows from the activity-scoped HomeViewModel and
 * LiveRoomNotificationUtils. initData starts the collectors. Each domainFlow emission rebuilds the
 * URL from the saved domain, MINE_PATH and the current zbid, so refresh clicks, room switches and
 * resumes all reload through loadDomain. onPause and onResume toggle mallOpen and wasPaused. A
 * room switch that arrives while the page is paused is kept in topicUrl and applied on the next
 * resume.
 */
package com.norvovia.ui.web.tbs

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import app.utils.setVisibleOrGone
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.smtt.sdk.WebView
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ThrottleHelper
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.databinding.FragmentTbsWeBinding
import com.norvovia.ui.home.ShopLiveQuickSwitchController
import com.norvovia.ui.home.ShopLiveSwitchActivity
import com.norvovia.ui.web.utils.H5CacheFirstPageRefreshUtils
import com.norvovia.ui.web.utils.H5CacheServerDataSwitchHelper
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.WebViewConfig
import com.norvovia.viewmodel.HomeViewModel
import permissions.PermissionRequester
import tips.PermissionTip
import kotlinx.coroutines.launch
import org.json.JSONException

// 使用x5内核WebView的“我的”页面
class TbsWeFragment : BaseTbsWebViewFragment<HomeViewModel, FragmentTbsWeBinding>() {

    /**
     * Assigned in initView; the room-switch result callback relies on it, so no result may be
     * delivered before initView runs.
     */
    private lateinit var quickSwitchController: ShopLiveQuickSwitchController

    override fun getViewModelClass(): Class<HomeViewModel> =
        HomeViewModel::class.java

    /**
     * The ViewModel comes from the activity's store, so mallOpen, topicUrl and the flows outlive
     * this fragment's view.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner =
        requireActivity()

    override fun getRefreshLayout(): SmartRefreshLayout =
        getBinding().refreshLayout

    override fun getWebView(): WebView =
        getBinding().webView

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTbsWeBinding {
        return FragmentTbsWeBinding.inflate(inflater, container, false)
    }

    override fun createDataSwitchHelper(): H5CacheServerDataSwitchHelper {
        // The first flag is the inverse of needsRefresh, read once when the helper is built.
        return H5CacheServerDataSwitchHelper(!H5CacheFirstPageRefreshUtils.needsRefresh, true)
    }

    override fun onUIRefresh(tag: Any) {
        lifecycleScope.launch {
            refreshWebPage()
        }
    }

    override fun getPageTag(): String {
        // The marker is appended to the base tag wherever getPageTag is read.
        return super.getPageTag() + " hideMainBottomMenu "
    }

    private fun openSwitchActivity() {
        // 启动直播间切换界面
        switchActivityLauncher.launch(
            ShopLiveSwitchActivity.LAUNCHER.createIntent(requireActivity())
        )
    }

    override fun initView() {
        // Reading the lazy launchers forces registerForActivityResult to run now rather than on
        // the first click, when the fragment would already be started and registration would
        // throw.
        scanLauncher
        switchActivityLauncher

        // 初始化快速切换控制器
        quickSwitchController = ShopLiveQuickSwitchController(
            this,
            getBinding().root,
            getBinding().rlTop,
            false
        ) {
            // 打开直播间切换界面
            openSwitchActivity()
        }

        // The quick-switch view starts hidden; only its callback into openSwitchActivity is used
        // here.
        quickSwitchController.hideView()

        // This first pass uses the stored audit flag; the audit flow in initData re-evaluates it
        // later.
        updateTopTabVisibility()

        getBinding().llTopSelect.setOnClickListener { view: View ->
            onSwitchClick(view)
        }

        // 刷新按钮：显示并点击重新加载
        setVisibleOrGone(getBinding().ivRefresh, true)
        getBinding().ivRefresh.setOnClickListener { view: View ->
            onRefreshClick(view)
        }

        // 返回按钮
        getBinding().webviewBack.setOnClickListener { view: View ->
            onBackClick(view)
        }

        // SS 按钮
        getBinding().llSs.setOnClickListener { view: View ->
            onSettingsClick(view)
        }

        // 扫一扫按钮：显示并点击启动扫码
        setVisibleOrGone(getBinding().ivMore, true)
        getBinding().ivMore.setOnClickListener { view: View ->
            onScanClick(view)
        }
    }

    /**
     * 切换按钮点击
     */
    private fun onSwitchClick(it: View) {
        openSwitchActivity()
    }

    /**
     * 刷新页面
     */
    private fun onRefreshClick(it: View) {
        // Refresh goes through loadDomain, so the page reloads via the domainFlow collector with a
        // freshly built URL, not via WebView.reload.
        getViewModel().loadDomain()
    }

    /**
     * 返回按钮
     */
    private fun onBackClick(it: View) {
        // 防抖
        if (ThrottleHelper.isThrottled()) {
            return
        }
        // Clicks inside the throttle window are dropped, and nothing happens once the fragment is
        // detached and activity is null.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * 设置按钮
     */
    private fun onSettingsClick(it: View) {
        IntentUtils.startSoftwareSettingsActivity(requireActivity())
    }

    /**
     * 扫一扫按钮点击
     */
    private fun onScanClick(it: View) {
        // 申请相机权限，授权后启动扫码 Activity
        PermissionRequester.with(requireActivity()).permission(arrayOf(android.Manifest.permission.CAMERA))
            .interceptor(PermissionTip(R.string.base_web_scan_permission_request))
            .request { permissions, allGranted ->
                if (allGranted) {
                    // Scanning starts only when every requested permission is granted; a denial
                    // does nothing.
                    scanLauncher.launch(IntentUtils.startQRCodeScan(requireActivity()))
                }
            }
    }

    private val switchActivityLauncher by lazy {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            result.data?.getStringExtra("DATA_ID")?.let {
                // Results without a DATA_ID extra, such as a cancelled switch, are ignored.
                quickSwitchController.onRoomSelected(it)
            }
        }
    }

    private val scanLauncher by lazy {
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            result.data?.getStringExtra("scan_result")?.let { scanResult ->
                LogUtils2.debug("===========scan_result======$scanResult")
                // The scan text is passed to the web helper unchanged, together with the literal
                // "1".
                getWebHelper().onScanQrcode(this, scanResult, "1")
            }
        }
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()
        // 动态更新顶部tab显示
        lifecycleScope.launch {
            LiveRoomNotificationUtils.getAuditVersionFlow().collect { isAudit ->
                updateTopTabVisibility(isAudit)
            }
        }

        // 监听直播间切换请求（直播间切换）- 处理直播间切换跳转
        lifecycleScope.launch {
            LiveRoomNotificationUtils.getZbIdFlow().collect { liveRoomId ->
                LogUtils2.info("LiveRoomNotificationUtils", "========mZBIdFlow=mine=" + liveRoomId)
                // Room-id emissions are ignored while no user id is stored.
                if (VzanSPUtils.getUserId().isEmpty()) {
                    return@collect
                }
                // mallOpen is true only between onResume and onPause. A visible page reloads at
                // once; otherwise a non-null id is kept in topicUrl for onResume, and a null id
                // leaves the earlier value.
                if (getViewModel().mallOpen) {
                    getViewModel().loadDomain()
                } else {
                    if (liveRoomId != null) {
                        getViewModel().topicUrl = liveRoomId
                    }
                }
            }
        }

        // 监听商城启动 加载webview
        lifecycleScope.launch {
            getViewModel().domainFlow.collect {
                // A domain "d" becomes "d/live/m/mine/index?zbid=" plus the zbid read at emission
                // time; a domain already ending in "/" is not given a second slash. The emitted
                // value itself is not used.
                val url = VzanSPUtils.getDomainUrl().let { if (it.endsWith("/")) it else "$it/" } + MINE_PATH +
                        "?zbid=" + LiveRoomNotificationUtils.getZbId()
                loadUrl(url)
            }
        }

        // 监听窗口insets，调整根布局padding
        lifecycleScope.launch {
            getViewModel().appInsetsFlow.collect {
                LogUtils2.debug("=====left==mApplyWindowInsetsFlow=====insets===" + it.insets)
                val systemInsets = it.insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val isKeyboardVisible = it.insets.isVisible(WindowInsetsCompat.Type.ime())
                val keyboardBottom = it.insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val navBarInsets = it.insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val navBarbottom = navBarInsets.bottom
                val navBarTop = navBarInsets.top
                LogUtils2.debug("=====left==${systemInsets.left}===${systemInsets.right}=====navBarbottom=${navBarbottom}navBarTop:$navBarTop" + "========" + getPageState())
                val paddingLeft = systemInsets.left
                val paddingTop = systemInsets.top
                val paddingRight = systemInsets.right
                // With the keyboard up, the padding is the IME bottom minus 60dp minus the nav-bar
                // bottom; for example 900px − 180px (60dp at density 3) − 130px gives 590px.
                // Without it, the nav bar's top inset is used.
                val paddingBottom = if (isKeyboardVisible) {
                    keyboardBottom - WebViewConfig.dp2px(requireActivity(), 60f) - navBarbottom
                } else {
                    navBarTop
                }
                getBinding().root.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom
                )
            }
        }
        // The coroutines above are launched first, so their collectors subscribe before this
        // initial load request.
        getViewModel().loadDomain()
    }

    @Throws(JSONException::class)
    override fun onMessageEvent(event: MessageEvent<Any>) {
        super.onMessageEvent(event)
        // Code 655378 reloads the current WebView if there is one; code 655366 shows the right
        // action button.
        when (event.code) {
            655378 -> {
                val currentWebView = getCurrentWebView()
                currentWebView?.reload()
            }
            655366 -> {
                showRightActionButton()
            }
        }
    }

    private fun updateTopTabVisibility(isAudit: Boolean = VzanSPUtils.isAuditVersion()) {
        val setting = VzanSPUtils.getAppBasicSetting()
        val shouldShowTab = if (isAudit) {
            false
        } else {
            // A value of 1 or -1 shows the tab and any other value hides it; audit mode always
            // hides it.
            setting.topTabSwitchZbOpen == 1 || setting.topTabSwitchZbOpen == -1
        }
        setVisibleOrGone(getBinding().llTopSelect, shouldShowTab)
    }

    override fun onPageFinished(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageFinished(view, url, favicon)
        val isH5CHAT = url?.contains(CUSTOMER_SERVICE_PATH) == true
        val isH5_WE_URL = url?.contains(MINE_PATH) == true
        LogUtils2.debugWithTag(getLogTag(), "isH5CHAT = $isH5CHAT")
        LogUtils2.debugWithTag(getLogTag(), "isH5_WE_URL = $isH5_WE_URL")
        // The back button is hidden only on the mine page when it is not the chat page. Any other
        // URL, including a null one, shows it.
        val isShow = !(!isH5CHAT && isH5_WE_URL)
        setVisibleOrGone(getBinding().webviewBack, isShow)
    }

    override fun onUrlChanged(url: String) {
        // A "T: " prefix is added before the URL is handed to showUrlView.
        getBinding().tvUrl.text = "T: $url"
        showUrlView(getBinding().tvUrl)
    }

    override fun onProgressChanged(progress: Int) {
    }

    override fun onTitleReceived(title: String) {
        getBinding().webTitle.text = title
    }

    override fun onPause() {
        super.onPause()
        getViewModel().mallOpen = false
        wasPaused = true
    }

    override fun onResume() {
        super.onResume()
        getViewModel().mallOpen = true
        // Pending work is applied only after a real pause, so the first resume skips it. Clearing
        // topicUrl to "" makes a stored switch apply once.
        if(wasPaused){
            if (getViewModel().topicUrl?.isNotEmpty() == true) {
                LogUtils2.info("LiveRoomNotificationUtils", "=======首页====onVisible=====11===" +  getViewModel().topicUrl)
                getViewModel().loadDomain()
                getViewModel().topicUrl = ""
            }
        }
        wasPaused = false
    }
    /**
     * Set in onPause and cleared at the end of every onResume.
     */
    var wasPaused = false

    companion object {
        const val TAG = "TbsWeFragment"
        const val CUSTOMER_SERVICE_PATH = "customerservice/h5/chat"
        const val MINE_PATH = "live/m/mine/index"

        /**
         * 创建Fragment实例
         */
        fun newInstance(): TbsWeFragment {
            // Takes no arguments, so the fragment has no state to restore from a bundle.
            return TbsWeFragment()
        }
    }
}
