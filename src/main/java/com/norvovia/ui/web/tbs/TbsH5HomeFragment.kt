/*
 * Hosts the home page on the shared WebView base fragment and decides which URL to load and which
 * top-bar controls to show. The base class drives the page, URL, title and message-bus callbacks,
 * while initData subscribes to shop-switch, room-id, audit, window-inset and scan-code flows for
 * as long as the view exists. Shop switching and QR scanning run through two activity-result
 * launchers; their results come back as a saved room id or a scan string passed to the web view
 * model. HomeViewModel.pushEnabled, set in onResume and cleared in onPause, decides whether a new
 * mall URL loads at once or is kept in viewModel.roomId until the next resume.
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
import com.norvovia.databinding.FragmentTbsH5HomeBinding
import com.norvovia.ui.home.ShopLiveQuickSwitchController
import com.norvovia.ui.home.ShopLiveSwitchActivity
import com.norvovia.utils.IntentUtils
import com.norvovia.viewmodel.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permissions.PermissionRequester
import tips.PermissionTip
import app.utils.setVisibleOrGone

/**
 * 首页：承载 [BaseTbsWebViewFragment] 的统一 WebView 能力。
 */
class TbsH5HomeFragment : BaseTbsWebViewFragment<HomeViewModel, FragmentTbsH5HomeBinding>() {

    companion object {
        fun newInstance(): TbsH5HomeFragment = TbsH5HomeFragment()

        const val TAG = "H5Home===>"

        /**
         * URL marker: any page whose URL contains it hides the top-left back button in
         * onPageStarted.
         */
        const val FIXUP_INDEX_MARK = "#/FixupIndex/"
    }

    /**
     * Set in initView. onPageStarted and updateQuickSwitchVisibility use it, so calling them
     * before initView throws UninitializedPropertyAccessException.
     */
    lateinit var quickSwitchController: ShopLiveQuickSwitchController

    /**
     * Lazy, so each launcher is registered on first access; initView touches both so that
     * registration happens during view setup, not at click time.
     */
    private val quickSwitchLauncher by lazy { createQuickSwitchLauncher() }
    private val scanLauncher by lazy { createScanLauncher() }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * The ViewModel is scoped to the activity, so pushEnabled and roomId outlive this fragment's
     * view.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner = requireActivity()

    override fun getWebView(): WebView = binding.webView

    override fun getRefreshLayout(): SmartRefreshLayout = binding.refreshLayout

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTbsH5HomeBinding =
        FragmentTbsH5HomeBinding.inflate(inflater, container, false)
    /**
     * Visibility is worked out again on every navigation from URL substrings. For example,
     * ".../#/FixupIndex/" hides tvLeft. Group-chat and short-video URLs leave rlTop unchanged; any
     * other URL forces it visible and allows the quick switch.
     */
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        val isFixupIndex = url?.contains(FIXUP_INDEX_MARK) == true
        val isGroupChat = url?.contains("/live/m/groupchat/") == true
        val isShortVideo = url?.contains("/live/page/shortVideo") == true
        setVisibleOrGone(binding.tvLeft, !isFixupIndex)// 仅在 FixupIndex 时隐藏左上角返回按钮
        if (!isGroupChat && !isShortVideo) {
            setVisibleOrGone(binding.rlTop, true)
            quickSwitchController.setCanShow(true)
        }
    }

    override fun onUrlChanged(url: String) {
        // Shows the current URL with a "T: " prefix, and setupUrlTextView is applied again after
        // each change.
        binding.tvUrl.text = "T: $url"
        setupUrlTextView(binding.tvUrl)
    }

    override fun onProgressChanged(newProgress: Int) {
    }

    override fun onTitleChanged(title: String) {
        binding.tvTitle.text = title
        LogUtils2.debug(tag, "setTitle = ${binding.tvTitle.text}")
    }

    /**
     * Appends " isHomeDecorate " (spaces included) only when openDecoration is true; a null
     * LiveData value counts as false.
     */
    override fun getDecorateTag(): String {
        return buildString {
            if (LiveRoomNotificationUtils.bottomNaviGaSettingLiveData().value?.openDecoration == true) {
                append(" isHomeDecorate ")
            }
        }
    }


    /**
     * Runs the base handling first, then acts on three codes; any other code gets only the base
     * handling.
     */
    override fun onMessageEvent(event: MessageEvent<Any>) {
        super.onMessageEvent(event)
        when (event.code) {
            // 写入 cookie 后刷新页面
            655366 -> {
                // Builds the cookie name from getKey2 and its value from getAgentEncryId, then
                // sets it for the current page URL. If the view has no URL, the cookie step is
                // skipped but the reload below still runs. The flush runs on IO in its own
                // coroutine, so the reload is issued without waiting for it.
                currentWebView()?.run {
                    val reloadUrl = url ?: return@run
                    val cookieManager = CookieManager.getInstance()
                    cookieManager.setAcceptCookie(true)

                    val cookie = "app_" + VzanSPUtils.getKey2() + "=" + VzanSPUtils.getAgentEncryId()
                    cookieManager.setCookie(reloadUrl, cookie)
                    lifecycleScope.launch {
                        withContext(Dispatchers.IO) {
                            CookieManager.getInstance().flush()
                        }
                    }
                }
                currentWebView()?.reload()
            }

            // data 不为 1 时延迟后重新加载首页
            655368 -> {
                // Compares data with the Int 1; any other value, including null, reloads the home
                // URL after a 300 ms delay.
                if (event.data != 1) {
                    lifecycleScope.launch {
                        delay(300)
                        loadHomeUrl()
                    }
                }
            }

            // 直接刷新当前页面
            655378 -> {
                currentWebView()?.reload()
            }
        }
    }


    override fun initData() {
        super.initData()
        // All collectors run in the view lifecycle scope, so they are cancelled with the view and
        // started again with a new one.
        viewLifecycleOwner.lifecycleScope.launch {
            LiveRoomNotificationUtils.shopSwitchFlow().collect {
                // Emissions are ignored while no user id is stored.
                if(VzanSPUtils.getUserId().isEmpty()) return@collect
                setVisibleOrGone(binding.tvLeft, false)
                // A mall URL loads at once while the fragment is resumed; otherwise it is kept in
                // viewModel.roomId and onResume loads it.
                it?.mallUrl?.let { url ->
                    if(viewModel.pushEnabled){
                        loadUrl(url)
                    }else{
                        viewModel.roomId = url
                    }
                }
                // The no-mall image shows when mallUrl is null or empty.
                binding.ivNoMall.visibility = if (it?.mallUrl?.isNotEmpty() == true) View.GONE else View.VISIBLE

            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            LiveRoomNotificationUtils.getZbIdFlow().collect {
                if(VzanSPUtils.getUserId().isEmpty()) return@collect
                // A null room id is checked as "0"; any other id is passed through.
                it?.let {
                    if(it == "0") viewModel.checkAppMallOpen("0") else viewModel.checkAppMallOpen(it)
                } ?: run {
                    viewModel.checkAppMallOpen("0")
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            LiveRoomNotificationUtils.getAuditFlow().collect {
                // A true audit value hides tvRight, whatever the app settings say.
                updateTopTabVisibility(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.appInsetsFlow.collect {
                LogUtils2.info("=====left==mApplyWindowInsetsFlow=====insets===${it.insets}")
                val statusBar = it.insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val imeVisible = it.insets.isVisible(WindowInsetsCompat.Type.ime())
                val imeBottom = it.insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val navigationBottom = it.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                val navigationTop = it.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).top
                LogUtils2.info("=====left==${statusBar.left}===${statusBar.right}=====navBarbottom=$navigationBottom" + "navBarTop:$navigationTop" + "========${debugInfo()}")
                // Left, top and right come from the system-bar insets. With the keyboard open, the
                // bottom is imeBottom minus navigationBottom: for example, 900 - 48 = 852.
                // Otherwise the bottom is the navigation bar's top inset.
                binding.root.setPadding(statusBar.left, statusBar.top, statusBar.right, if (imeVisible) imeBottom - navigationBottom else navigationTop)
            }
        }
        // This collector uses the view's lifecycle, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            IntentUtils.mIntentScanAppCodeFlow.collect {
                // Each emission reloads the home URL; the emitted value is not read.
                loadHomeUrl()
            }
        }
    }

    override fun initView() {
        // 提前注册两个 launcher
        quickSwitchLauncher
        scanLauncher
        // The controller starts hidden. Its view-all action opens the same switch screen through
        // quickSwitchLauncher.
        quickSwitchController = ShopLiveQuickSwitchController(this, binding.root, binding.rlTop, onViewAll = ::launchShopSwitch).apply { hideView() }
        binding.tvLeft.setOnClickListener(::onBackClick)
        binding.tvRight.setOnClickListener(::onShopSwitchClick)
        binding.tvSetting.setOnClickListener(::onSettingsClick)

        // The err view is always shown and works as the mall entry through onMallClick.
        setVisibleOrGone(binding.err, true)
        binding.err.setOnClickListener(::onMallClick)

        updateTopTabVisibility()

        setVisibleOrGone(binding.scan, true)
        binding.scan.setOnClickListener(::onScanClick)
    }

    private fun createQuickSwitchLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleShopSwitchResult(result)
        }
    }

    private fun handleShopSwitchResult(result: ActivityResult) {
        val dataId = result.data?.getStringExtra("DATA_ID")
        // DATA_ID is saved only when it parses as a Long, so "12a" is dropped and "007" is saved
        // as "7".
        if(dataId != null){
            dataId.toLongOrNull()?.let {
                LiveRoomNotificationUtils.saveRoomId(it.toString())
            }
        }
    }

    private fun launchShopSwitch() {
        // requireActivity throws if the fragment is detached; onShopSwitchClick instead returns
        // quietly.
        quickSwitchLauncher.launch(ShopLiveSwitchActivity.LAUNCHER.createIntent(requireActivity()))
    }

    private fun createScanLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleScanResult(result)
        }
    }

    private fun handleScanResult(result: ActivityResult) {
        // A cancelled scan with no data, or data without scan_result, does nothing.
        result.data?.let {
            val str = it.getStringExtra("scan_result")
            if (str != null) {
                LogUtils2.info("===========scan_result======$str")
                webViewModel.onScanQrcode(this, str)
            }
        }
    }

    /**
     * The default reads the stored audit flag, while the audit flow passes live values. The button
     * shows only when not auditing and topTabSwitchZbOpen is 1 or -1; for example, a value of 0
     * hides it.
     */
    private fun updateTopTabVisibility(visible: Boolean = VzanSPUtils.isAuditVersion()) {
        val shouldShow = VzanSPUtils.getAppBasicSetting().let {
            visible.not() && (it.topTabSwitchZbOpen == 1 || it.topTabSwitchZbOpen == -1)
        }
        setVisibleOrGone(binding.tvRight, shouldShow)
    }

    private fun onBackClick(view: View) {
        // Back moves only within the WebView history; at its first page the click does nothing.
        if (ThrottleHelper.isThrottled()) return
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        }
    }

    private fun onShopSwitchClick(view: View) {
        if (ThrottleHelper.isThrottled() || isAdded.not()) return
        quickSwitchLauncher.launch(
            ShopLiveSwitchActivity.LAUNCHER.createIntent(
                activity ?: return
            )
        )
    }

    private fun onSettingsClick(view: View) {
        if (ThrottleHelper.isThrottled()) return
        IntentUtils.startSoftwareSettingsActivity(requireActivity())
    }

    /**
     * With no shop switch stored, the mall state is checked for the current room, or for "0" when
     * there is none. With a switch but no room id, the home URL is reloaded. Otherwise the home
     * URL reloads if mallUrl already contains the room id, and the mall state is checked again if
     * it does not.
     */
    private fun onMallClick(view: View) {
        if (ThrottleHelper.isThrottled()) return
        val switch = LiveRoomNotificationUtils.getShopSwitch()
        if(switch == null){
            val roomId = LiveRoomNotificationUtils.currentRoomId()
            if(roomId == null){
                viewModel.checkAppMallOpen("0")
            }else{
                viewModel.checkAppMallOpen(roomId)
            }
            return
        }
        val roomId = LiveRoomNotificationUtils.currentRoomId()
        if(roomId == null){
            loadHomeUrl()
            return
        }
        // 商城链接已包含当前房间 id 时，无需再次 check
        if(switch.mallUrl?.contains(roomId) == true){
            loadHomeUrl()
        }else{
            viewModel.checkAppMallOpen(roomId)
        }
    }

    /**
     * Unlike the other clicks, this one is not throttled.
     */
    private fun onScanClick(view: View) {
        val perms = arrayOf(Manifest.permission.CAMERA)
        val act = activity
        if (act == null || !isAdded) return
        PermissionRequester.with(act)
            .permissions(perms)
            .rationale(PermissionTip(R.string.base_web_scan_permission_request))
            .onResult { _, allGranted ->
                if(!allGranted || isAdded == false){
                    return@onResult
                }
                scanLauncher.launch(IntentUtils.startQRCodeScan(act))
            }
    }

    override fun onPause() {
        super.onPause()
        // Mall URLs from shopSwitchFlow are kept for later until the next onResume.
        viewModel.pushEnabled = false
    }

    override fun onResume() {
        super.onResume()
        viewModel.pushEnabled = true
        // A kept URL is loaded once and then cleared to an empty value so that the next resume
        // does not load it again.
        viewModel.roomId?.let {
            if(it.isNotEmpty()){
                loadUrl(viewModel.roomId)
                viewModel.roomId = ""
            }
        }
    }

    override fun updateQuickSwitchVisibility(url: String?) {
        // Only the string "0" hides the top bar and blocks the quick switch; any other value, null
        // included, shows both.
        if (url == "0") {
             setVisibleOrGone(binding.rlTop, false)
            quickSwitchController.setCanShow(false)
        } else {
             setVisibleOrGone(binding.rlTop, true)
            quickSwitchController.setCanShow(true)
        }
    }
}
