/*
 * Hosts the home web page inside a WebView and keeps its top bar, back button, shop switch, scan
 * and home buttons in step with the page and with app-wide state. Shared flows (shop switch, live
 * id, audit flag, window insets, scan results) are collected in initData through small collector
 * classes that push URLs or padding into the fragment. Button handlers live in the companion
 * object and take the fragment explicitly, starting other screens through the two lazily
 * registered result launchers. HomeViewModel carries pushEnabled and roomId so that a URL emitted
 * while paused is loaded on the next resume.
 */
package com.norvovia.ui.web

import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.just.agentweb.AgentWebConfig
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.bean.ShopSwitchBean
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ThrottleHelper
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.bean.ApplyWindowInsetsBean
import com.norvovia.databinding.FragmentH5HomeBinding
import com.norvovia.ui.home.ShopLiveQuickSwitchController
import com.norvovia.ui.home.ShopLiveSwitchActivity
import com.norvovia.utils.IntentUtils
import com.norvovia.viewmodel.HomeViewModel
import tips.PermissionTip
import permissions.PermissionRequester
import app.utils.setVisibleOrGone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.json.JSONException

class H5HomeFragment : BaseWebViewFragment<HomeViewModel, FragmentH5HomeBinding>() {

    /**
     * The view model is scoped to the hosting activity, so pushEnabled and roomId outlive this
     * fragment's view.
     */
    override fun getViewModelStoreOwner(): FragmentActivity = requireActivity()

    // ShopLive快速切换控制器
    private lateinit var quickSwitchController: ShopLiveQuickSwitchController

    override fun initData() {
        super.initData()
        // All collectors below stop when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each non-null mall URL emitted here is either loaded at once or parked in
            // viewModel.roomId, depending on pushEnabled.
            LiveRoomNotificationUtils.getShopSwitchFlow().collect(ShopSwitchCollector(this@H5HomeFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            LiveRoomNotificationUtils.getZbIdFlow().collect(LiveIdCollector(this, this@H5HomeFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            LiveRoomNotificationUtils.getAuditFlow().collect(TopTabFlagCollector(this@H5HomeFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Insets arrive through the shared view model and are turned into root padding by
            // WindowInsetsCollector.
            viewModel.appInsetsFlow.collect(WindowInsetsCollector(this@H5HomeFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            IntentUtils.mIntentScanAppCodeFlow.collect(ScanAppCodeCollector(this@H5HomeFragment))
        }

    }

    override fun initView() {
        // Reading the lazy properties forces registerForActivityResult to run now, because the
        // Activity Result API only accepts registration before the fragment is started;
        // registering on first click could throw.
        this.shopSwitchLauncher
        this.scanLauncher

        // 初始化ShopLive快速切换控制器
        quickSwitchController = ShopLiveQuickSwitchController(
            this,
            binding.root,
            binding.rlTop,
            onViewAll = {
                openShopSwitch(this)
            }
        )
        // 根据需要显示或隐藏
        quickSwitchController.hideView()
        binding.ivBack.setOnClickListener {
            onBackClick(this, it) }
        binding.ivSetting.setOnClickListener { onSettingsClick(this, it) }
        binding.ivSwitchLive.setOnClickListener { onShopSwitchClick(this, it) }
        setVisibleOrGone(binding.ivHome, true)
        binding.ivHome.setOnClickListener { onHomeClick(this, it) }
        // Uses the default audit flag read from preferences until getAuditFlow emits a value.
        updateTopTab()
        setVisibleOrGone(binding.ivScan, true)
        binding.ivScan.setOnClickListener { onScanClick(this, it) }
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java


    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentH5HomeBinding {
        return FragmentH5HomeBinding.inflate(inflater, container, false)
    }

    /**
     * The top bar is only forced visible here and never hidden; group chat and short video pages
     * leave it as it already is.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        LogUtils2.logTagged(TAG, "onPageStarted p1 = $url")
        // For example, a URL ending in "#/FixupIndex/" hides the back button, while
        // "/live/m/groupchat/1" keeps the back button and skips re-showing the top bar.
        val isFixupIndex = url != null && url.contains(FIXUP_INDEX_PATH)
        val isGroupChat = url != null && url.contains("/live/m/groupchat/")
        val isShortVideo = url != null && url.contains("/live/page/shortVideo")
        setVisibleOrGone(binding.ivBack, !isFixupIndex)
        if (!isGroupChat && !isShortVideo) {
            setVisibleOrGone(binding.rlTop, true)
            quickSwitchController.setCanShow(true)
        }
    }

    override fun getWebContainer(): LinearLayout {
        return binding.ll
    }

    /**
     * @param isAudit 真=审核版
     */
    fun updateTopTab(isAudit: Boolean = VzanSPUtils.isAuditVersion()) {
        val settingBean = VzanSPUtils.getAppBasicSetting()
        var switchLiving = false
        if (!isAudit) {
            switchLiving =
                settingBean.topTabSwitchZbOpen == 1 || settingBean.topTabSwitchZbOpen == -1
        }
        setVisibleOrGone(binding.ivSwitchLive, switchLiving)
    }

    override fun onPageHostChanged(url: String) {
        binding.tvUrl.text = url
        // The host text is only shown when the debug visibility check allows it.
        updateDebugVisibility(binding.tvUrl)
    }

    @Throws(JSONException::class)
    override fun onMessageEvent(event: MessageEvent<Any>) {
        super.onMessageEvent(event)
        when (event.code) {
            // Writes an "app_<key2>=<agent id>" cookie for the current page URL before reloading,
            // so the reload carries it; with no WebView or no URL the cookie step is skipped but
            // the reload still runs.
            655366 -> {
                getWebView()?.let {
                    val url = it.url
                    if (url != null) {
                        AgentWebConfig.syncCookie(
                            url,
                            "app_" + VzanSPUtils.getKey2() + "=" + VzanSPUtils.getAgentEncryId()
                        )
                    }
                }
                mAgentWeb?.urlLoader?.reload()

            }
            655378 -> {
                mAgentWeb?.urlLoader?.reload()
            }
            // Data 1 is what shopSwitchLauncher posts after a switch, which is already handled by
            // the shop switch flow, so it is skipped; any other payload refreshes after 300 ms on
            // the fragment's lifecycle scope rather than the view's.
            655368 -> {
                if (event.data == 1) {
                    return
                } else {
                    lifecycleScope.launch {
                        delay(300)
                        toRefresh()
                    }
                }
            }

            else -> return
        }
    }


    override fun getRefreshLayout(): SmartRefreshLayout {
        return binding.refreshLayout
    }

    override fun onTitleChanged(title: String) {
        binding.tvTitle.text = title
        LogUtils2.logTagged(TAG, "setTitle = ${binding.tvTitle.text}")
    }

    /**
     * Returns " isHomeDecorate " when the bottom navigation setting enables decoration, and an
     * empty suffix when it is off or not yet loaded.
     */
    override fun getUserAgentSuffix(): String {

        val builder = StringBuilder()
        val settingBean = LiveRoomNotificationUtils.getBottomNaviSettingFlow().value
        if (settingBean?.openDecoration == true) {
            builder.append(" isHomeDecorate ")
        }
        return builder.toString()
    }

    override fun onUrlLoaded(url: String?) {
        // The literal "0" is treated as the login-page marker: it hides the top bar and stops the
        // quick switch from appearing, and any other value, null included, shows both.
        val isLoginPage = url == "0"
        if (isLoginPage) {
            setVisibleOrGone(binding.rlTop, false)
            quickSwitchController.setCanShow(false)
        } else {
            setVisibleOrGone(binding.rlTop, true)
            quickSwitchController.setCanShow(true)
        }
    }
    /**
     * Used as the quick switch controller's view-all action; it reaches the same launcher as the
     * switch-live button.
     */
    private fun openShopSwitch(fragment: H5HomeFragment) {
        fragment.shopSwitchLauncher.launch(
            ShopLiveSwitchActivity.createIntent(fragment.requireActivity())
        )
    }

    override fun onPause() {
        super.onPause()
        // While paused, ShopSwitchCollector stores URLs in roomId instead of loading them.
        viewModel.pushEnabled = false
    }

    override fun onResume() {
        super.onResume()
        viewModel.pushEnabled = true
        // Loads a URL parked during pause and clears roomId so it is applied only once.
        if (!viewModel.roomId.isNullOrEmpty()) {
            setUrlAndRefresh(viewModel.roomId)
            viewModel.roomId = ""
        }
    }

    /**
     * DATA_ID must parse as a Long, or the result is ignored; the id is stored in normalized form,
     * e.g. "007" becomes "7", and event 655368 with data 1 is posted, which onMessageEvent here
     * ignores.
     */
    val shopSwitchLauncher: ActivityResultLauncher<Intent> by lazy {
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            result.data?.getStringExtra("DATA_ID")?.toLongOrNull()?.let {
                LiveRoomNotificationUtils.setCurrentZbId(it.toString())
                EventBusHelper.post(MessageEvent(655368, 1))
            }
        }
    }

    companion object {
        internal const val FIXUP_INDEX_PATH = "#/FixupIndex/"
        const val TAG = "H5Home===>"
        fun newInstance(): H5HomeFragment {
            return H5HomeFragment()
        }

        /**
         * 返回按钮
         */
        private fun onBackClick(fragment: H5HomeFragment, view: View) {
            // Drops rapid repeat taps; the same guard applies to the settings, switch and home
            // buttons but not to scan.
            if (ThrottleHelper.isThrottled()) return
            fragment.activity?.onBackPressedDispatcher?.onBackPressed()
        }


        private fun onSettingsClick(fragment: H5HomeFragment, view: View) {
            if (ThrottleHelper.isThrottled()) return
            IntentUtils.startSoftwareSettingsActivity(fragment.requireActivity())
        }


        private fun onShopSwitchClick(fragment: H5HomeFragment, view: View) {
            if (ThrottleHelper.isThrottled()) return
            // Bails out if the fragment is detached, because launching a result launcher needs an
            // attached fragment.
            val act = fragment.activity ?: return
            if (fragment.isAdded) {
                fragment.shopSwitchLauncher.launch(
                    ShopLiveSwitchActivity.createIntent(act)
                )
            }
        }

        private fun onHomeClick(fragment: H5HomeFragment, view: View) {
            if (ThrottleHelper.isThrottled()) return
            // Decision: with shop data and a room id, refresh in place when mallUrl already
            // contains the id, else re-check the mall for that id; with shop data but no id,
            // refresh; with no shop data, check the id or "0" when there is none.
            val liveInfo = LiveRoomNotificationUtils.getShopSwitchBean()
            val roomId = LiveRoomNotificationUtils.getCurrentZbId()
            if (liveInfo != null) {
                // 当有直播间数据时
                if (roomId != null) {
                    if (liveInfo.mallUrl?.contains(roomId) == true) {
                        fragment.toRefresh(true)
                    } else {
                        fragment.viewModel.checkAppMallOpen(roomId)
                    }
                } else {
                    fragment.toRefresh(true)
                }
            } else {
                // 当没有直播间数据时
                if (roomId != null) {
                    fragment.viewModel.checkAppMallOpen(roomId)
                } else {
                    fragment.viewModel.checkAppMallOpen("0")
                }
            }
        }

        /**
         * Requests camera permission with an explanatory tip before opening the scanner.
         */
        private fun onScanClick(fragment: H5HomeFragment, view: View) {
            val permission = arrayOf("android.permission.CAMERA")
            val act = fragment.activity ?: return
            if (fragment.isAdded) {
                PermissionRequester.with(act)
                    .permission(permission)
                    .interceptor(PermissionTip(R.string.base_web_scan_permission_request))
                    .request { _, allGranted ->
                        if (allGranted && fragment.isAdded) {
                            fragment.scanLauncher.launch(IntentUtils.startQRCodeScan(act))
                        }
                    }
            }
        }
    }

    /**
     * 扫码二维码
     */
    private val scanLauncher: ActivityResultLauncher<Intent> by lazy {
        // A cancelled scan yields no data and returns early; a scan_result string is handed to the
        // web view model for handling.
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val intent = result.data ?: return@registerForActivityResult
            intent.getStringExtra("scan_result")?.let { text ->
                LogUtils2.logDebug("===========scan_result======$text")
                // 扫码结果处理
                webViewModel.onScanQrcode(this, text)
            }
        }
    }
    /**
     * Does nothing until a user id is stored; otherwise it hides the back button, routes mallUrl
     * by pushEnabled, and shows the empty-mall image when mallUrl is null or empty.
     */
    class ShopSwitchCollector(
        private val fragment: H5HomeFragment
    ) : FlowCollector<ShopSwitchBean?> {
        override suspend fun emit(value: ShopSwitchBean?) {
            val userId = VzanSPUtils.getUserId()
            if (userId.isEmpty()) return
            setVisibleOrGone(fragment.binding.ivBack, false)
            value?.mallUrl?.let { url ->
                if (fragment.viewModel.pushEnabled) {
                    fragment.setUrlAndRefresh(url)
                } else {
                    fragment.viewModel.roomId = url
                }
            }
            fragment.binding.ivMallEmpty.visibility =
                if (value?.mallUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * A null id and "0" both end in checkAppMallOpen("0"); any other id is passed through
     * unchanged.
     */
    class LiveIdCollector(
        private val scope: CoroutineScope,
        private val fragment: H5HomeFragment
    ) : FlowCollector<String?> {
        override suspend fun emit(id: String?) {
            val userId = VzanSPUtils.getUserId()
            if (userId.isEmpty()) return

            LogUtils2.logDebug("===========zbid===$id")
            if (id != null) {
                if (id == "0") {
                    fragment.viewModel.checkAppMallOpen("0")
                } else {
                    fragment.viewModel.checkAppMallOpen(id)
                }
            } else {
                fragment.viewModel.checkAppMallOpen("0")
            }
        }
    }

    /**
     * Re-evaluates the switch-live button with the emitted audit flag, overriding the preference
     * default.
     */
    class TopTabFlagCollector(
        private val fragment: H5HomeFragment
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            fragment.updateTopTab(value)
        }
    }

    /**
     * Pads the root so content clears the system bars; skipped until a user id is stored.
     */
    class WindowInsetsCollector(
        private val fragment: H5HomeFragment
    ) : FlowCollector<ApplyWindowInsetsBean> {
        override suspend fun emit(applyWindowInsetsBean: ApplyWindowInsetsBean) {
            LogUtils2.logDebug("=====left==mApplyWindowInsetsFlow=====insets===${applyWindowInsetsBean.insets}")
            val userId = VzanSPUtils.getUserId()
            if (userId.isEmpty()) return
            val bars = applyWindowInsetsBean.insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val isIme = applyWindowInsetsBean.insets.isVisible(WindowInsetsCompat.Type.ime())
            val imeBottom = applyWindowInsetsBean.insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val navBarBottom =
                applyWindowInsetsBean.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val navBarTop =
                applyWindowInsetsBean.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).top
            LogUtils2.logDebug("=====left==${bars.left}===${bars.right}=====navBarbottom=${navBarBottom}navBarTop:${navBarTop}========${fragment.getNavigationBarHeight()}")
            // With the keyboard up, bottom is the keyboard inset minus the navigation bar inset,
            // e.g. 900 − 48 = 852; otherwise it is the navigation bar's top inset.
            var bottom = 0
            if (isIme) {
                bottom = imeBottom - navBarBottom
            } else {
                bottom = navBarTop
            }
            fragment.binding.root.setPadding(bars.left, bars.top, bars.right, bottom)
        }
    }

    class ScanAppCodeCollector(
        private val fragment: H5HomeFragment
    ) : FlowCollector<Boolean> {
        /**
         * The emitted value is ignored; any emission forces a full refresh.
         */
        override suspend fun emit(value: Boolean) {
            fragment.toRefresh(true)
        }
    }

}
