/*
 * A web page runs in an embedded browser view, with a top bar for going back, reloading, scanning
 * a QR code, opening settings and switching shops. The URL comes from the fragment arguments and
 * is loaded once the data setup runs. Several flows re-run the page logic while the view is alive:
 * an audit-version flag, window insets, the current zbId and scanned app codes. Two
 * activity-result launchers carry the switch and scan screens' results back in. Bus events with
 * fixed codes trigger delayed reloads, cookie writes or plain reloads.
 */
package com.norvovia.ui.web.tbs

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebView
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ThrottleHelper
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.api.AppManager
import com.norvovia.databinding.FragmentTbsOpenLinkBinding
import com.norvovia.ui.home.ShopLiveQuickSwitchController
import com.norvovia.ui.home.ShopLiveSwitchActivity
import com.norvovia.ui.web.utils.H5CacheFirstPageRefreshUtils
import com.norvovia.ui.web.utils.H5CacheServerDataSwitchHelper
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.WebViewConfig
import com.norvovia.viewmodel.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permissions.PermissionRequester
import tips.PermissionTip
import app.utils.setVisibleOrGone

/**
 * 在 TBS WebView 中打开链接的 Fragment，URL 通过 arguments 传入。
 */
class TbsOpenLinkFragment : BaseTbsWebViewFragment<HomeViewModel, FragmentTbsOpenLinkBinding>() {

    companion object {
        /**
         * Stores the URL under the "url" key, which is the only key the lazy url property reads
         * back.
         */
        fun newInstance(url: String): TbsOpenLinkFragment {
            return TbsOpenLinkFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                }
            }
        }
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * Falls back to an empty string when arguments or the key are missing, so loadUrl still gets a
     * non-null value.
     */
    private val url: String by lazy {
        arguments?.getString("url") ?: ""
    }

    /**
     * Registration must happen before the fragment is started, so initView touches this lazy value
     * early; first touching it at click time would throw.
     */
    private val switchLauncher: ActivityResultLauncher<Intent> by lazy {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleSwitchResult(it)
        }
    }

    private val scanLauncher: ActivityResultLauncher<Intent> by lazy {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleScanResult(it)
        }
    }

    /**
     * Set in initView; onTopSwitchStateChanged uses it, so that callback must not arrive before
     * initView runs.
     */
    private lateinit var quickSwitchController: ShopLiveQuickSwitchController

    override fun getWebView(): WebView = binding.webView

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTbsOpenLinkBinding =
        FragmentTbsOpenLinkBinding.inflate(inflater, container, false)

    override fun getViewModelStoreOwner(): ViewModelStoreOwner = requireActivity()

    /**
     * The first flag is the inverse of whether the first page still needs a refresh.
     */
    override fun createH5CacheHelper(): H5CacheServerDataSwitchHelper =
        H5CacheServerDataSwitchHelper(!H5CacheFirstPageRefreshUtils.needsRefresh, true)

    /**
     * Every collector runs in the view lifecycle scope, so it stops when the view is destroyed and
     * restarts with a new view.
     */
    override fun initData() {
        super.initData()
        loadUrl(url)
        viewLifecycleOwner.lifecycleScope.launch {
            LiveRoomNotificationUtils.auditVersionFlow().collect {
                updateTopBarVisibility(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.appInsetsFlow.collect {
                LogUtils2.log("=====left==mApplyWindowInsetsFlow=====insets===" + it.insets)
                val systemBarsInsets = it.insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val imeVisible = it.insets.isVisible(WindowInsetsCompat.Type.ime())
                val imeBottom = it.insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val navBarBottom = it.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                val navBarTop = it.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).top
                LogUtils2.log("=====left==${systemBarsInsets.left}===${systemBarsInsets.right}=====navBarbottom=${navBarBottom}" + "navBarTop:$navBarTop" + "========" + stateInfo())
                // With the keyboard open, the bottom padding is the keyboard height minus 60dp
                // minus the navigation bar. For example, a 900px keyboard at density 3 (180px)
                // with a 120px bar gives 600px.
                binding.root.setPadding(
                    systemBarsInsets.left,
                    systemBarsInsets.top,
                    systemBarsInsets.right,
                    if (imeVisible) imeBottom - WebViewConfig.dp2px(requireActivity(), 60.0f) - navBarBottom else navBarTop
                )
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            LiveRoomNotificationUtils.getZbIdFlow().collect { status ->
                if (VzanSPUtils.userId.isEmpty()) return@collect
                // A null status and "0" both end up as "0"; any other value is passed through
                // unchanged.
                if (status != null) {
                    if (status == "0") {
                        viewModel.checkAppMallOpen("0")
                    } else {
                        viewModel.checkAppMallOpen(status)
                    }
                } else {
                    viewModel.checkAppMallOpen("0")
                }
            }
        }
        // Any emission reloads the page; the emitted data itself is ignored.
        viewLifecycleOwner.lifecycleScope.launch {
            IntentUtils.mIntentScanAppCodeFlow.collect { data ->
                reloadPage()
            }
        }
    }

    /**
     * Touching both launchers here forces their registration while the fragment is still being
     * created.
     */
    override fun initView() {
        switchLauncher
        scanLauncher
        quickSwitchController = ShopLiveQuickSwitchController(
            fragment = this,
            root = binding.root,
            topBar = binding.rlTop,
            onViewAll = { openSwitchActivity() }
        )
        // The controller starts hidden; onTopSwitchStateChanged later decides whether it may show.
        quickSwitchController.hideView()
        binding.ivBack.setOnClickListener(::onBackClick)
        binding.ivSwitch.setOnClickListener(::onSwitchClick)
        binding.ivSettings.setOnClickListener(::onSettingsClick)
        setVisibleOrGone(binding.ivRefresh, true)
        binding.ivRefresh.setOnClickListener(::onReloadClick)
        // Uses the stored audit flag until the audit-version flow emits a newer value.
        updateTopBarVisibility()
        setVisibleOrGone(binding.ivScan, true)
        binding.ivScan.setOnClickListener(::onScanClick)
    }

    /**
     * Runs the request and the preference write on the IO dispatcher and returns the domain to the
     * caller's context.
     */
    private suspend fun getDomain(): String {
        return withContext(Dispatchers.IO) {
            // A missing zbId is sent as an empty string rather than being omitted.
            val zbId = LiveRoomNotificationUtils.getZbId() ?: ""
            val response = AppManager.getDomain(hashMapOf("zbId" to zbId))
            // The cast throws if the response data is not a String, and then nothing is stored.
            val domain = response.dataBean as String
            VzanSPUtils.setDomainUrl(domain)
            domain
        }
    }

    private fun openSwitchActivity() {
        val activity = requireActivity()
        switchLauncher.launch(ShopLiveSwitchActivity.createIntent(activity))
    }

    private fun handleSwitchResult(result: ActivityResult) {
        val data = result.data?.getStringExtra("DATA_ID")
        // Only numeric ids are accepted; "007" becomes "7", while a missing or non-numeric id is
        // ignored.
        data?.toLongOrNull()?.let {
            LiveRoomNotificationUtils.updateZbId(it.toString())
        }
    }

    private fun handleScanResult(result: ActivityResult) {
        result.data?.getStringExtra("scan_result")?.let { scanResult ->
            LogUtils2.log("===========scan_result======$scanResult")
            // The raw scan text goes to the web view model together with this fragment.
            webViewModel.onScanQrcode(this, scanResult)
        }
    }

    /**
     * The switch icon is hidden whenever sticky is true. With sticky false and topTabSwitchZbOpen
     * 0, it is also hidden.
     */
    private fun updateTopBarVisibility(sticky: Boolean = VzanSPUtils.isAuditVersion) {
        // 切换按钮仅在 topTabSwitchZbOpen 为 1 或 -1 时显示
        with(VzanSPUtils.getAppBasicSettingBean()) {
            setVisibleOrGone(
                binding.ivSwitch,
                !sticky && (topTabSwitchZbOpen == 1 || topTabSwitchZbOpen == -1)
            )
        }
    }

    private fun onBackClick(v: View?) {
        if (ThrottleHelper.isThrottled()) return
        with(binding.webView) {
            // Without back history, the click does nothing and the fragment stays in place.
            if (canGoBack()) {
                goBack()
            }
        }
    }

    /**
     * Unlike openSwitchActivity, this returns quietly when detached instead of throwing from
     * requireActivity.
     */
    private fun onSwitchClick(v: View?) {
        if (ThrottleHelper.isThrottled()) return
        val activity = activity ?: return
        if (!isAdded) return
        switchLauncher.launch(ShopLiveSwitchActivity.createIntent(activity))
    }

    private fun onSettingsClick(v: View?) {
        if (ThrottleHelper.isThrottled()) return
        IntentUtils.startSoftwareSettingsActivity(requireActivity())
    }

    private fun onReloadClick(v: View?) {
        if (ThrottleHelper.isThrottled()) return
        // Loads the original argument URL, not the page currently shown.
        loadUrl(url)
    }

    private fun onScanClick(v: View?) {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        val activity = activity ?: return
        if (!isAdded) return
        PermissionRequester.with(activity)
            .permission(arrayOf(permissions))
            .interceptor(PermissionTip(R.string.base_web_scan_permission_request))
            .request { grantedList, allGranted ->
                onScanPermissionResult(activity, grantedList, allGranted)
            }
    }

    private fun onScanPermissionResult(activity: FragmentActivity, granted: List<String>, allGranted: Boolean) {
        // The fragment may have detached while the permission prompt was open, so isAdded is
        // checked again before launching.
        if (allGranted && isAdded) {
            scanLauncher.launch(IntentUtils.startQRCodeScan(activity))
        }
    }

    override fun onUrlChanged(url: String) {
        // The "T: " prefix goes before the current URL.
        binding.tvUrl.text = "T: $url"
        highlight(binding.tvUrl)
    }

    override fun onTitleChanged(title: String) {
        binding.tvTitle.text = title
        LogUtils2.logTag(tag, "setTitle = ${binding.tvTitle.text}")
    }

    override fun buildDebugInfo(): String {
        val sb = StringBuilder()
        sb.append(" hideMainBottomMenu ")
        // A null setting counts as false, so only the fixed marker is returned.
        if (LiveRoomNotificationUtils.bottomNaviSettingFlow().value?.openDecoration == true) {
            sb.append(" isHomeDecorate ")
        }
        return sb.toString()
    }

    override fun onMessageEvent(messageEvent: MessageEvent<Any>) {
        super.onMessageEvent(messageEvent)
        when (messageEvent.code) {
            // 延迟 300ms 后重新加载页面（data 为 1 时除外）
            655368 -> {
                // The reload runs in the fragment's lifecycle scope, not the view's.
                if (messageEvent.data != 1) {
                    lifecycleScope.launch {
                        delay(300)
                        reloadPage()
                    }
                }
            }
            // 写入 Cookie 后重新加载
            655366 -> {
                // With no current web view, no cookie is written and the method returns before
                // reloading.
                currentWebView?.url?.let { url ->
                    val cookieManager = CookieManager.getInstance()
                    cookieManager.setAcceptCookie(true)
                    // The cookie name is built from the key2 value and the value from the agent
                    // id.
                    cookieManager.setCookie(url, "app_${VzanSPUtils.getKey2()}=${VzanSPUtils.getAgentEncryId()}")
                    // The flush runs on IO in the background, and the reload below does not wait
                    // for it.
                    lifecycleScope.launch {
                        withContext(Dispatchers.IO) {
                            CookieManager.getInstance().flush()
                        }
                    }
                }
                val wb = currentWebView ?: return
                wb.reload()
            }
            // Reloads the current page as-is, or does nothing when no web view is present.
            655378 -> {
                val webView = currentWebView ?: return
                webView.reload()
            }
        }
    }

    override fun getRefreshLayout(): SmartRefreshLayout = binding.refreshLayout
    override fun onTopSwitchStateChanged(yes: String?) {
        // Only the exact string "0" hides the top bar and quick switch; null or any other value
        // shows them.
        if (yes == "0") {
            setVisibleOrGone(binding.rlTop, false)
            quickSwitchController.setCanShow(false)
        } else {
            setVisibleOrGone(binding.rlTop, true)
            quickSwitchController.setCanShow(true)
        }
    }

}
