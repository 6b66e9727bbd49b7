/*
 * Hosts a web page in a fragment whose base class supplies the web view, the page loading and the
 * refresh layout, and loads the page at MINE_PATH on the stored domain each time the
 * activity-scoped view model emits a new domain. Flows collected in initData change the top tab
 * button, store or apply room id updates, and set the root padding from window insets. onPause and
 * onResume flip mallOpen and hasPaused, so a room id that arrives while paused reloads the domain
 * on return. Toolbar buttons open shop switching, camera-gated QR scanning, settings, back and
 * refresh, and results come back through two lazily registered launchers.
 */
package com.norvovia.ui.web

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ThrottleHelper
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.databinding.FragmentWeBinding
import com.norvovia.ui.home.ShopLiveQuickSwitchController
import com.norvovia.ui.home.ShopLiveSwitchActivity
import com.norvovia.ui.web.utils.H5CacheFirstPageRefreshUtils
import com.norvovia.ui.web.utils.H5CacheServerDataSwitchHelper
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.WebViewConfig
import com.norvovia.viewmodel.HomeViewModel
import app.utils.setVisibleOrGone
import kotlinx.coroutines.launch
import org.json.JSONException
import permissions.PermissionRequester
import tips.PermissionTip

/**
 * WeFragment：Web 容器
 *
 * - AgentWeb 由 BaseWebViewFragment 提供
 */
class WeFragment : BaseWebViewFragment<HomeViewModel, FragmentWeBinding>() {

    /**
     * Assigned in initView; the switchLauncher result callback reads it, so a result delivered
     * before initView has run would throw.
     */
    private lateinit var quickSwitchController: ShopLiveQuickSwitchController

    override fun getViewModelClass(): Class<HomeViewModel> =
        HomeViewModel::class.java

    /**
     * Scoped to the activity, so this fragment shares one HomeViewModel instance with anything
     * else that asks the same activity for it.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner =
        requireActivity()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWeBinding {
        return FragmentWeBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        super.initData()
        // 监听列表设置变更 (TopTabSwitch)
        lifecycleScope.launch {
            // Each emitted audit flag is passed straight in as isAudit instead of re-reading the
            // stored value.
            LiveRoomNotificationUtils.getAuditVersionFlow().collect { isShow ->
                updateTopTabVisibility(isShow)
            }
        }

        // 监听直播间ID更新 (ZbIdFlow)
        lifecycleScope.launch {
            LiveRoomNotificationUtils.getZbIdFlow().collect { url ->
                if (VzanSPUtils.getUserId().isEmpty()) return@collect
                LogUtils2.i("LiveRoomNotificationUtils", "========mZBIdFlow=mine=" + url)
                // mallOpen is true only between onResume and onPause: a resumed fragment reloads
                // the domain at once, a paused one keeps the url in topicUrl for onResume; a null
                // url while paused is dropped.
                if (viewModel.mallOpen) {
                    viewModel.loadDomain()
                } else if (url != null) {
                    viewModel.topicUrl = url
                }
            }
        }

        // 监听 Domain 变化
        lifecycleScope.launch {
            // The emitted value is not used; the URL is rebuilt from the stored domain and the
            // current room id.
            viewModel.domainFlow.collect { url ->
                loadUrl(createAbsoluteUrl(MINE_PATH))
            }
        }

        // 监听系统栏边距变化 (ApplyWindowInsetsFlow)
        lifecycleScope.launch {
            viewModel.appInsetsFlow.collect { bean ->
                LogUtils2.debug("=====left==mApplyWindowInsetsFlow=====insets===" + bean.insets)
                val insets =
                    bean.insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val isKeyboardOpen =
                    bean.insets.isVisible(WindowInsetsCompat.Type.ime())
                val keyBoardHeight =
                    bean.insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val navBarbottom =
                    bean.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                val navBartop =
                    bean.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).top

                LogUtils2.debug("=====left==" + insets.left + "===" + insets.right + "=====navBarbottom=" + navBarbottom + "navBarTop:" + navBartop + "========" + getNavigationBarHeight())
                // With the keyboard open, the bottom padding is the keyboard height minus 60dp
                // minus the navigation bar bottom inset, e.g. 900 − 180 (60dp at density 3) − 120
                // = 600 px; with it closed, the navigation bar top inset is used.
                binding.root.setPadding(
                    insets.left,
                    insets.top,
                    insets.right,
                    if (isKeyboardOpen) (keyBoardHeight - WebViewConfig.dp2px(
                        requireActivity(),
                        60f
                    ) - navBarbottom) else navBartop
                )
            }
        }

        // Starts the first load, and the page opens once domainFlow emits.
        viewModel.loadDomain()
    }

    override fun initView() {
        // Reading the lazy launchers here registers them now, because the Activity Result API only
        // accepts registration early in the lifecycle, not from a later click.
        scanLauncher // 初始化懒加载
        switchLauncher

        // 初始化控制器
        quickSwitchController = ShopLiveQuickSwitchController(
            this,
            binding.root,
            binding.rlTop,
            false,
            { openShopSwitch() }
        )
        // The quick-switch view starts hidden.
        quickSwitchController.hideView()
        updateTopTabVisibility()
        initListeners()
    }

    private fun initListeners() {
        binding.btnShopSwitch.setOnClickListener {
            switchLauncher.launch(ShopLiveSwitchActivity.createIntent(requireActivity()))
        }

        binding.btnBack.setOnClickListener {
            // Drops taps that come too close together, so one quick double tap does not go back
            // twice.
            if (ThrottleHelper.isThrottled()) return@setOnClickListener
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        binding.btnRefresh.setVisibleOrGone(true)
        binding.btnRefresh.setOnClickListener {
            viewModel.loadDomain()
        }
        binding.btnSettings.setOnClickListener {
            IntentUtils.startSoftwareSettingsActivity(requireActivity())
        }
        binding.btnScan.setVisibleOrGone(true)
        binding.btnScan.setOnClickListener {
            // The scanner opens only when every requested permission is granted, and a denial does
            // nothing.
            PermissionRequester.with(requireActivity())
                .permission(arrayOf("android.permission.CAMERA"))
                .interceptor(PermissionTip(R.string.base_web_scan_permission_request))
                .request { _, isAll ->
                    if (isAll) {
                        scanLauncher.launch(IntentUtils.startQRCodeScan(requireActivity()))
                    }
                }
        }
    }

    /**
     * A trailing slash is added only when missing, so domain "d" and "d/" both give
     * "d/live/m/mine/index?zbid=" followed by the current room id.
     */
    private fun createAbsoluteUrl(url: String): String {
        var domain = VzanSPUtils.getDomainUrl()
        if (!domain.endsWith("/")) {
            domain += "/"
        }
        return domain + url + "?zbid=" + LiveRoomNotificationUtils.getZbId()
    }

    /**
     * The default reads the stored audit flag, so calls without an argument use the saved state.
     */
    private fun updateTopTabVisibility(isAudit: Boolean = VzanSPUtils.getIsAuditVersion()) {
        val setting = VzanSPUtils.getAppBasicSetting()
        // In audit mode the button is always hidden; otherwise it shows only when
        // topTabSwitchZbOpen is 1 or -1, so 0 hides it.
        val isVisible = if (isAudit) false
        else (setting.topTabSwitchZbOpen == 1 || setting.topTabSwitchZbOpen == -1)
        binding.btnShopSwitch.setVisibleOrGone(isVisible)
    }

    /**
     * Only a result carrying a DATA_ID string reaches the controller; a cancelled result or one
     * without that extra is ignored.
     */
    val switchLauncher by lazy {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            data?.getStringExtra("DATA_ID")?.let { item ->
                quickSwitchController.onRoomSelected(item)
            }
        }
    }

    /**
     * Passed to the controller as its callback, and it launches the same screen as btnShopSwitch.
     */
    private fun openShopSwitch() {
        switchLauncher.launch(ShopLiveSwitchActivity.createIntent(requireActivity()))
    }

    // 上次是否onPause过
    var hasPaused = false

    /**
     * The base class handles the event first; here one code refreshes the UI and the other reloads
     * the current page, and the safe calls skip the reload when agentWeb or its loader is null.
     */
    @Throws(JSONException::class)
    override fun onMessageEvent(event: MessageEvent<Any>) {
        super.onMessageEvent(event)
        when (event.code) {
            655366 -> {
                uiRefresh()
            }

            655378 -> {
                agentWeb?.urlLoader?.reload()
            }
        }
    }


    override fun onPause() {
        super.onPause()
        // While paused, room id updates are stored in topicUrl instead of reloading.
        viewModel.mallOpen = false
        hasPaused = true
    }

    override fun onResume() {
        super.onResume()
        viewModel.mallOpen = true
        // Reloads only after a real pause with a stored topic url, then clears it so a later
        // resume does not reload again.
        if (hasPaused && !viewModel.topicUrl.isNullOrEmpty()) {
            LogUtils2.i(
                "LiveRoomNotificationUtils",
                "=======\u9996\u9875====onVisible=====11===" + viewModel.topicUrl
            )
            viewModel.loadDomain()
            viewModel.topicUrl = ""
        }
        hasPaused = false
    }

    /**
     * Only a result carrying a scan_result string is forwarded to webViewModel.
     */
    private val scanLauncher by lazy {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            data?.getStringExtra("scan_result")?.let { content ->
                LogUtils2.debug("===========scan_result======$content")
                webViewModel.onScanQrcode(this, content, "1")
            }
        }
    }

    override fun getWebContainer(): ViewGroup {
        return binding.ll
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return binding.refreshLayout
    }

    override fun onTitleChanged(title: String) {
        binding.tvTitle.text = title
    }

    override fun onPageStartedExtra(view: WebView?, p1: String?, favicon: Bitmap?) {
        super.onPageStartedExtra(view, p1, favicon)
        LogUtils2.f("WeFragment", "onPageStarted p1 = $p1")
        // A null URL leaves both flags false, so the back button stays visible.
        var isH5CHAT = false
        if (p1 != null) {
            isH5CHAT = p1.contains(CUSTOMER_SERVICE_PATH)
        }
        var isH5_WE_URL = false
        if (p1 != null) {
            isH5_WE_URL = p1.contains(MINE_PATH)
        }
        LogUtils2.f("WeFragment", "isH5CHAT = $isH5CHAT")
        LogUtils2.f("WeFragment", "isH5_WE_URL = $isH5_WE_URL")
        // The back button is hidden only on pages whose URL contains MINE_PATH but not
        // CUSTOMER_SERVICE_PATH.
        val shouldHideBackButton = !isH5CHAT && isH5_WE_URL
        val isBackButtonVisible = !shouldHideBackButton
        binding.btnBack.setVisibleOrGone(isBackButtonVisible)
    }

    override fun getUserAgentSuffix(): String {
        // Adds a fixed marker to the base user agent that pages can read.
        return super.getUserAgentSuffix() + " hideMainBottomMenu "
    }

    override fun onPageHostChanged(url: String) {
        binding.tvUrl.text = url
        updateUrlView(binding.tvUrl)
    }

    override fun onUIRefresh(tag: Any) {
        // Runs in lifecycleScope, so the refresh is cancelled when the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch {
            refreshPageDataOnly()
        }
    }

    override fun createCacheHelper(): H5CacheServerDataSwitchHelper {
        // The first argument is true only when H5CacheFirstPageRefreshUtils.needsRefresh is false.
        return H5CacheServerDataSwitchHelper(
            !H5CacheFirstPageRefreshUtils.needsRefresh,
            true
        )
    }

    companion object {
        fun createInstance(): WeFragment = WeFragment()

        const val MINE_PATH = "live/m/mine/index"
        const val CUSTOMER_SERVICE_PATH = "customerservice/h5/chat"
        const val TAG = "WeFragment"
    }
}
