/*
 * Shows a web page in a WebView fragment built on BaseWebViewFragment, loading the URL passed to
 * newInstance and reloading that same URL on refresh. initView registers two activity-result
 * launchers (live room switch and QR scan), builds the quick switch controller and wires the
 * top-bar buttons. initData loads the page and starts four collectors in lifecycleScope that react
 * to audit state, window insets, zbId changes and scan-code intents. A live room switch result
 * stores the new zbId and posts event 655368 with data 1, which onMessageEvent here skips while
 * still reloading for other senders.
 */
package com.norvovia.ui.web

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.just.agentweb.AgentWebConfig
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ThrottleHelper
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.api.AppManager
import com.norvovia.databinding.FragmentOpenLinkBinding
import com.norvovia.ui.home.ShopLiveQuickSwitchController
import com.norvovia.ui.home.ShopLiveSwitchActivity
import com.norvovia.ui.web.utils.H5CacheFirstPageRefreshUtils
import com.norvovia.ui.web.utils.H5CacheServerDataSwitchHelper
import com.norvovia.utils.IntentUtils
import com.norvovia.viewmodel.HomeViewModel
import app.utils.setVisibleOrGone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permissions.PermissionRequester
import tips.PermissionTip

class OpenLinkFragment : BaseWebViewFragment<HomeViewModel, FragmentOpenLinkBinding>() {

    companion object {
        /**
         * The URL is stored under the "url" argument key, which readUrlArgument reads back; with
         * no argument, loadUrl receives an empty string.
         */
        fun newInstance(url: String): OpenLinkFragment {
            return OpenLinkFragment().also { f ->
                f.arguments = Bundle().apply { putString("url", url) }
            }
        }
    }

    /**
     * Read lazily, so the argument is fetched once on first use, by initData or the refresh
     * button.
     */
    private val initialUrl: String by lazy { readUrlArgument() }

    private fun readUrlArgument(): String {
        return arguments?.getString("url") ?: ""
    }

    /**
     * registerForActivityResult throws if called once the fragment is started, so initView touches
     * both lazy launchers up front rather than leaving creation to the first click.
     */
    private val shopLiveSwitchLauncher: ActivityResultLauncher<Intent>
            by lazy { createShopLiveSwitchLauncher() }

    private val qrCodeScanLauncher: ActivityResultLauncher<Intent>
            by lazy { createQrCodeScanLauncher() }
    
    internal lateinit var quickSwitchController: ShopLiveQuickSwitchController

    private fun createShopLiveSwitchLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            // 处理直播间切换结果
            val data = result.data
            // Only a DATA_ID that parses as a Long is accepted: "123" stores "123", while "abc" or
            // a missing extra changes nothing and posts no event. The round trip also turns "007"
            // into "7".
            val dataId = data?.getStringExtra("DATA_ID")
            if (dataId != null) {
                val zbId = dataId.toLongOrNull()
                if (zbId != null) {
                    LiveRoomNotificationUtils.setZbId(zbId.toString())
                    // Data 1 marks the event as posted by this page, so onMessageEvent here skips
                    // its own reload.
                    EventBusHelper.post(MessageEvent(655368, 1))
                }
            }
        }
    }

    private fun createQrCodeScanLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val data = result.data
            if (data != null) {
                val scanUrl = data.getStringExtra("scan_result")
                if (scanUrl != null) {
                    LogUtils2.debug("===========scan_result======$scanUrl")
                    // The raw scan text goes to webViewModel.onScanQrcode; a cancelled scan with
                    // no result data does nothing.
                    webViewModel.onScanQrcode(this, scanUrl)
                }
            }
        }
    }

    
    /**
     * Defaults to the stored audit flag, while TopTabVisibilityCollector passes the live flow
     * value. The button shows only outside audit and when topTabSwitchZbOpen is 1 or -1, so 0
     * hides it.
     */
    internal fun updateTopTabVisibility(isFromAudit: Boolean = VzanSPUtils.isAuditVersion) {
        val basicSetting = VzanSPUtils.getAppBasicSetting()
        val shouldShow = if (isFromAudit) false else
            basicSetting.topTabSwitchZbOpen == 1 || basicSetting.topTabSwitchZbOpen == -1
        binding.btnSwitchLive.setVisibleOrGone(shouldShow)
    }

    
    /**
     * Only the string "0" hides the top bar and blocks the quick switch controller. Any other
     * value, including null, shows both. This touches the lateinit quickSwitchController, so it
     * depends on initView having run first.
     */
    override fun onUrlLoaded(url: String?) {
        if (url == "0") {
            binding.rlTop.setVisibleOrGone(false)
            // 直播间切换按钮，该条件满足无需显示
            quickSwitchController.setCanShow(false)
        } else {
            binding.rlTop.setVisibleOrGone(true)
            quickSwitchController.setCanShow(true)
        }
    }

    override fun initData() {
        super.initData()
        loadUrl(initialUrl)

        // Each collector runs until lifecycleScope is cancelled when the fragment is destroyed.
        lifecycleScope.launch {
            LiveRoomNotificationUtils.getAuditVersionFlow().collect(TopTabVisibilityCollector(this@OpenLinkFragment))
        }
        lifecycleScope.launch {
            viewModel.appInsetsFlow.collect(WindowInsetsCollector(this@OpenLinkFragment))
        }

        lifecycleScope.launch {
            LiveRoomNotificationUtils.getZbIdFlow().collect(ZbIdCollector(this, this@OpenLinkFragment))
        }

        lifecycleScope.launch {
            IntentUtils.mIntentScanAppCodeFlow.collect(ScanAppCodeCollector(this@OpenLinkFragment))
        }

    }

    override fun initView() {
        // 触发 lazy 初始化
        shopLiveSwitchLauncher
        qrCodeScanLauncher

        // 初始化快捷切换控制器
        quickSwitchController = ShopLiveQuickSwitchController(
            this,
            binding.root,
            binding.rlTop,
            onViewAll = {
                shopLiveSwitchLauncher.launch(ShopLiveSwitchActivity.LAUNCHER.createIntent(requireActivity()))
            }
        )
        // The controller starts hidden, and onUrlLoaded later decides whether it may show.
        quickSwitchController.hideView()

        binding.btnBack.setOnClickListener {
            // ThrottleHelper drops rapid repeat clicks on every button here.
            if (!ThrottleHelper.isFastClick()) {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }

        binding.btnSetting.setOnClickListener {
            if (ThrottleHelper.isFastClick()) return@setOnClickListener
            IntentUtils.startSoftwareSettingsActivity(requireActivity())
        }

        binding.btnSwitchLive.setOnClickListener {
            if (ThrottleHelper.isFastClick()) return@setOnClickListener
            // Clicks that arrive while the fragment is detached are ignored, since launching needs
            // an attached activity.
            val activity = activity ?: return@setOnClickListener
            if (!isAdded) return@setOnClickListener
            shopLiveSwitchLauncher.launch(ShopLiveSwitchActivity.LAUNCHER.createIntent(activity))
        }

        binding.btnRefresh.setVisibleOrGone(true)
        binding.btnRefresh.setOnClickListener {
            if (ThrottleHelper.isFastClick()) return@setOnClickListener
            // Reloads the argument URL, not the page currently shown.
            loadUrl(initialUrl)
        }


        // 顶部Tab 切换按钮
        updateTopTabVisibility()

        // 扫码按钮始终显示
        binding.btnScan.setVisibleOrGone(true)
        // 扫码
        binding.btnScan.setOnClickListener {
            val scanActivity = activity ?: return@setOnClickListener
            if (!isAdded) return@setOnClickListener
            // Camera permission is requested with a tip interceptor. The scanner opens only if
            // every permission is granted and the fragment is still attached when the callback
            // runs.
            PermissionRequester.with(scanActivity)
                .permission(arrayOf(Manifest.permission.CAMERA))
                .interceptor(PermissionTip(R.string.base_web_scan_permission_request))
                .request { _, all ->
                    if (all && isAdded) {
                        qrCodeScanLauncher.launch(IntentUtils.startQRCodeScan(scanActivity))
                    }
                }
        }


    }

    override fun getViewModelClass(): Class<HomeViewModel> =
        HomeViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentOpenLinkBinding {
        return FragmentOpenLinkBinding.inflate(inflater, container, false)
    }


    override fun getViewModelStoreOwner(): FragmentActivity =
        requireActivity()

    override fun onMessageEvent(event: MessageEvent<Any>) {
        super.onMessageEvent(event)

        when (event.code) {
            655368 -> {
                // data 为 1 的事件由本页发出，跳过
                if (event.data != 1) {
                    // The 300 ms wait runs in lifecycleScope, so the reload is dropped if the
                    // fragment is destroyed during it.
                    lifecycleScope.launch {
                        delay(300)
                        reloadWebPage()
                    }
                }
            }

            // 同步 Cookie 后刷新页面
            655366 -> {
                // Sets the app_ cookie built from key2 and agentEncryId for the current page's URL
                // before the reload. With no loaded URL, only the reload runs.
                webView?.url?.let {
                    AgentWebConfig.syncCookie(it, "app_${VzanSPUtils.key2}=${VzanSPUtils.agentEncryId}")
                }
                agentWeb?.urlLoader?.reload()
            }

            // 刷新页面
            655378 -> {
                agentWeb?.urlLoader?.reload()
            }
        }
    }


    override fun onUrlReceived(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onUrlReceived(view, url, favicon)
    }

    override fun createH5CacheSwitchHelper(): H5CacheServerDataSwitchHelper {
        // The first flag is true when the first page needs no refresh.
        return H5CacheServerDataSwitchHelper(!H5CacheFirstPageRefreshUtils.needsRefresh, true)
    }

    override fun getWebContainer(): LinearLayout = binding.ll

    override fun showUrl(url: String) {
        binding.tvUrl.text = url
        bindUrlView(binding.tvUrl)
    }

    override fun onTitleChanged(title: String) {
        binding.tvTitle.text = title
    }

    /**
     * The suffix always contains " hideMainBottomMenu " and adds " isHomeDecorate " only when the
     * current bottom navigation setting has openDecoration true. A null setting counts as false,
     * and the value is read at call time.
     */
    override fun getUserAgentSuffix(): String {

            val stringBuffer = StringBuilder()
            stringBuffer.append(" hideMainBottomMenu ")
            // 开启装修时追加标记
            if (LiveRoomNotificationUtils.getBottomNaviGaSettingFlow().value?.openDecoration == true) {
                stringBuffer.append(" isHomeDecorate ")
            }

            return stringBuffer.toString()
        }

    override fun getRefreshLayout(): SmartRefreshLayout = binding.refreshLayout


    // 获取域名并保存
    suspend fun getDomain(): String = withContext(Dispatchers.IO) {

        // Runs on the IO dispatcher and sends a missing zbId as an empty string. The nullable
        // dataBean is stored as the domain URL, and the function returns it with null mapped to
        // "".
        val map = hashMapOf("zbId" to (LiveRoomNotificationUtils.getZbId() ?: ""))
        val response = AppManager.getDomain(map)
        val dataBean = response.dataBean
        VzanSPUtils.setDomainUrl(dataBean)

        dataBean.orEmpty()

    }


}
