/*
 * Hosts the shop's main web page and decides which shop address it loads, refreshing it in
 * response to shared flows, bus events, clicks and lifecycle changes. A shop-switch flow supplies
 * the mall URL that is loaded. A zbid flow and the finish click pass an id to
 * HomeViewModel.checkAppMallOpen, with "0" when none is stored. The switch and QR-scan screens run
 * through two result launchers that initView registers before either is launched. The only state
 * kept across callbacks is hiddenOnPause, set in onPause and read in onResume.
 */
package com.norvovia.ui.web

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelStoreOwner
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vellevik.lib_base.bean.AppBasicSettingBean
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.databinding.FragmentShopMainBinding
import com.norvovia.ui.home.ShopLiveQuickSwitchController
import com.norvovia.ui.home.ShopLiveSwitchActivity
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.WebViewConfig
import com.norvovia.viewmodel.HomeViewModel
import app.utils.setVisibleOrGone
import permissions.PermissionRequester
import tips.PermissionTip
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 首页总店Fragment
 */
class ShopMainFragment : BaseWebViewFragment<HomeViewModel, FragmentShopMainBinding>() {

    /**
     * Created in initView and hidden at once; its callback opens the same switch screen as a click
     * on f.
     */
    private var switchController: ShopLiveQuickSwitchController? = null

    /**
     * Set by every onPause and cleared by onResume, so only a resume that follows a pause triggers
     * the data refresh there.
     */
    private var hiddenOnPause = false

    /**
     * Lazy so both registrations happen at the single point where initView reads them.
     */
    private val switchLauncher by lazy { createSwitchLauncher() }
    private val qrScanLauncher by lazy { createScanLauncher() }

    // ==========================================================
    // 初始化
    // ==========================================================

    override fun initData() {
        // The base class's initialisation runs before any of the collectors below start.
        super.initData()
        LogUtils2.debug(TAG, "initData")
        // Tied to the view's lifecycle, so collection stops when the view drops below STARTED and
        // restarts from the flow on return. The other collectors use the fragment's scope and keep
        // running until the fragment itself is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Emissions are ignored while no user id is stored. Otherwise c is hidden, g is
                // shown only when mallUrl is null or empty, and the page loads mallUrl or an empty
                // string.
                LiveRoomNotificationUtils.getShopSwitchFlow().collect { it ->
                    if (VzanSPUtils.getUserId().isEmpty()) return@collect
                    setVisibleOrGone(binding.c, false)
                    setVisibleOrGone(binding.g, it?.mallUrl.isNullOrEmpty())
                    loadUrl(it?.mallUrl ?: "")
                }
            }
        }

        // A null zbid becomes "0", and every other value, "0" included, is passed to
        // checkAppMallOpen unchanged, so both when branches do the same thing.
        lifecycleScope.launch {
            LiveRoomNotificationUtils.getZbIdFlow().collect { zbid ->
                LogUtils2.print("===========zbid===$zbid")
                if (VzanSPUtils.getUserId().isEmpty()) return@collect
                if (zbid != null) {
                    when (zbid) {
                        "0" -> {
                            viewModel.checkAppMallOpen("0")
                        }

                        else -> {
                            viewModel.checkAppMallOpen(zbid)
                        }
                    }
                } else {
                    viewModel.checkAppMallOpen("0")
                }
            }
        }

        // Each emitted audit flag is passed in directly instead of being read from stored
        // preferences.
        lifecycleScope.launch {
            LiveRoomNotificationUtils.getAuditVersionFlow().collect {
                updateTopTabVisibility(it)
            }
        }

        lifecycleScope.launch {
            viewModel.appInsetsFlow.collect { insetsBean ->
                LogUtils2.print("=====left==mApplyWindowInsetsFlow=====insets===${insetsBean.insets}")
                val systemBars = insetsBean.insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val imeVisible = insetsBean.insets.isVisible(WindowInsetsCompat.Type.ime())
                val imeInsets = insetsBean.insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                // When the keyboard is visible, the bottom padding is the IME height minus
                // dp2px(60) minus the nav-bar bottom. For example, with an IME of 900, a nav-bar
                // bottom of 126 and dp2px returning 180, it is 594. Otherwise it is the nav-bar
                // top inset. The left, top and right padding come from the system-bar insets.
                val navBarbottom = insetsBean.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                var navBarTop = insetsBean.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).top
                LogUtils2.print("=====left==" + systemBars.left + "===" + systemBars.right + "=====navBarbottom=" + navBarbottom + "navBarTop:" + navBarTop + "========" + getNavigationBarHeight())

                // 键盘弹出时底部留出键盘高度，否则留出导航栏顶部偏移
                binding.root.setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    if (imeVisible) (imeInsets - WebViewConfig.dp2px(
                        requireActivity(),
                        60f
                    ) - navBarbottom) else navBarTop
                )
            }
        }


        // The emitted value is not read; every emission forces a refresh.
        lifecycleScope.launch {
            IntentUtils.mIntentScanAppCodeFlow.collect {
                toRefresh(true)
            }
        }
    }

    /**
     * Reading the lazy launchers here registers them during view setup. AndroidX refuses
     * registerForActivityResult once the fragment is past CREATED, so first touching them in a
     * click handler would throw.
     */
    override fun initView() {
        switchLauncher
        qrScanLauncher

        switchController = ShopLiveQuickSwitchController(this, binding.root, binding.k) {
            openSwitchActivity()
        }.apply {
            hideView()
        }

        binding.c.setOnClickListener { onBackClick() }
        binding.f.setOnClickListener { onSwitchClick() }
        setVisibleOrGone(binding.d, true)
        binding.d.setOnClickListener { onFinishClick() }

        // Runs with the stored audit flag. Later changes arrive through the audit flow collected
        // in initData.
        updateTopTabVisibility()
        setVisibleOrGone(binding.e, true)
        binding.e.setOnClickListener { onScanClick() }
    }

    // ==========================================================
    // WebView 配置
    // ==========================================================

    override fun onPageStartedExtra(
        view: WebView?,
        url: String?,
        favicon: Bitmap?
    ) {
        super.onPageStartedExtra(view, url, favicon)
        LogUtils2.debug(TAG, "onPageStarted p1 = $url")
        // The check is a plain substring match against FIXUP_INDEX_MARK, and a null url counts as
        // not matching, so c is shown.
        val isFixup = url != null && url.contains(FIXUP_INDEX_MARK)
        setVisibleOrGone(binding.c, !isFixup)
    }

    // ==========================================================
    // BaseWebViewFragment 回调
    // ==========================================================

    override fun onUIRefresh(type: Any) {
        // The type argument is ignored; every call reloads only the page data.
        viewLifecycleOwner.lifecycleScope.launch { refreshPageDataOnly() }
    }

    override fun onPageHostChanged(url: String) {
        binding.m.text = url
        // m shows the new host, and its visibility is then decided by the base class's debug rule.
        updateDebugVisibility(binding.m)
    }

    // ==========================================================
    // 事件接收
    // ==========================================================

    override fun onMessageEvent(event: MessageEvent<Any>) {
        super.onMessageEvent(event)
        // onSwitchResult posts this same code with data 1, and that case returns early. Any other
        // payload refreshes the page after a 300 ms delay.
        if (event.code == 655368) {
            LogUtils2.debug(TAG, "POST_MSG_REFRESH_HOME_CURRENT")
            if (event.data == 1) return
            lifecycleScope.launch {
                delay(300)
                LogUtils2.debug(TAG, "toRefresh")
                toRefresh()
            }
        }
    }

    // ==========================================================
    // 生命周期
    // ==========================================================

    override fun onPause() {
        super.onPause()
        hiddenOnPause = true
    }

    override fun onResume() {
        super.onResume()
        LogUtils2.debug(TAG, "onResume")

        // The launch is conditional, but the flag is cleared on every resume.
        if (hiddenOnPause) lifecycleScope.launch {
            refreshPageDataOnly()
        }
        hiddenOnPause = false
    }

    // ==========================================================
    // 导航档栏
    // ==========================================================

    override fun onTitleChanged(title: String) {
        binding.l.text = title
        LogUtils2.debug(TAG, "setTitle = ${binding.l.text}")
    }

    /**
     * The default argument is re-read from preferences on each call that omits it.
     */
    private fun updateTopTabVisibility(isAudit: Boolean = VzanSPUtils.isAuditVersion()) {
        val site: AppBasicSettingBean =
            VzanSPUtils.getAppBasicSetting()

        // Audit builds always hide the tab. Otherwise it is shown only when topTabSwitchZbOpen is
        // 1 or -1, so a value such as 0 or 2 hides it.
        val tabVisible = when {
            isAudit -> false
            site.topTabSwitchZbOpen == 1 || site.topTabSwitchZbOpen == -1 -> true
            else -> false
        }

        setVisibleOrGone(binding.f, tabVisible)
    }

    // ==========================================================
    // Switch 相关
    // ==========================================================

    private fun openSwitchActivity() {
        // The result arrives in onSwitchResult through switchLauncher.
        switchLauncher.launch(ShopLiveSwitchActivity.createIntent(requireActivity()))
    }

    private fun onSwitchResult(result: ActivityResult) {
        // A result with no data or no "DATA_ID" extra, such as a cancel, changes nothing.
        // Otherwise the id is stored and the event is posted with data 1, which this fragment's
        // own onMessageEvent skips.
        result.data?.getStringExtra("DATA_ID")?.let {
            LogUtils2.debug(TAG, "MessageEvent >> idLong: $it")
            LiveRoomNotificationUtils.saveZbId(it)
            // 655368：刷新首页当前页
            EventBusHelper.post(
                MessageEvent<Any>(
                    655368,
                    1
                )
            )
        }
    }

    // ==========================================================
    // 点击事件
    // ==========================================================

    private fun onBackClick() {
        // Does nothing if the fragment is no longer attached to an activity.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onSwitchClick() {
        openSwitchActivity()
    }

    private fun onFinishClick() {
        LogUtils2.info(TAG, "===========OnClick===btnFinish")
        // Worked cases: with a cached switch and stored id "12", a mallUrl containing "12"
        // refreshes, while any other mallUrl rechecks with "12". This is a substring test, so
        // "123" in the URL also matches. A cache with no id refreshes. With no cache, the stored
        // id or "0" is checked.
        val shopSwitchBean = LiveRoomNotificationUtils.getCacheShopSwitch()
        var mallId: String?
        if (shopSwitchBean != null) {
            LogUtils2.info(TAG, "===========getZBId===")
            mallId = LiveRoomNotificationUtils.getZbId()
            if (mallId != null) {
                if (shopSwitchBean.mallUrl?.contains(mallId) == true) {
                    LogUtils2.info(TAG, "===========toRefresh===")
                    toRefresh(true)
                } else {
                    LogUtils2.info(TAG, "===========isAppMallOpen===")
                    viewModel.checkAppMallOpen(mallId)
                }
            } else {
                toRefresh(true)
            }
        } else {
            LogUtils2.info(TAG, "===========getCacheShopSwitch=== falied")
            mallId = LiveRoomNotificationUtils.getZbId()
            if (mallId != null) {
                LogUtils2.info(TAG, "===========isAppMallOpen===")
                viewModel.checkAppMallOpen(mallId)
            } else {
                LogUtils2.info(TAG, "===========isAppMallOpen===")
                viewModel.checkAppMallOpen("0")
            }
        }
    }

    private fun onScanClick() {
        // The scanner opens only when the callback reports every requested permission granted; a
        // partial or denied result does nothing.
        PermissionRequester.with(requireActivity())
            .permission(arrayOf(Manifest.permission.CAMERA))
            .interceptor(PermissionTip(R.string.base_web_scan_permission_request))
            .request { _, all ->
                if (!all) return@request
                qrScanLauncher.launch(IntentUtils.startQRCodeScan(requireActivity()))
            }
    }

    /** 扫码结果 */
    private fun onScanResult(result: ActivityResult) {
        // Missing data or a missing "scan_result" extra is ignored. The scanned text is handed to
        // webViewModel together with this fragment.
        result.data?.getStringExtra("scan_result")?.let { content ->
            LogUtils2.print("===========scan_result======$content")
            webViewModel.onScanQrcode(this, content)
        }
    }

    // ==========================================================
    // Launcher 创建
    // ==========================================================

    private fun createSwitchLauncher(): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onSwitchResult(result)
        }

    private fun createScanLauncher(): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onScanResult(result)
        }

    // ==========================================================
    // ViewBinding 类型绑定
    // ==========================================================

    /**
     * 获取ViewModelStoreOwner，使用Activity级别
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner = requireActivity()

    /**
     * 获取ViewModel类型
     */
    override fun getViewModelClass() = HomeViewModel::class.java

    /**
     * attachToParent is false because the fragment framework adds the returned root to the
     * container itself.
     */
    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentShopMainBinding = FragmentShopMainBinding.inflate(inflater, container, false)

    override fun getWebContainer(): ViewGroup {
        // The base class places its WebView inside this container.
        return binding.h
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return binding.j
    }

    // ==========================================================
    // 伴生对象
    // ==========================================================

    companion object {
        const val TAG = "ShopMain===>"
        /**
         * A URL containing this mark hides c when the page starts, in onPageStartedExtra.
         */
        const val FIXUP_INDEX_MARK = "#/FixupIndex/"

        fun newInstance(): ShopMainFragment = ShopMainFragment()
    }
}
