/*
 * Hosts a Compose home screen inside an MVI fragment. User actions become UiIntent objects sent to
 * NativeHomeViewModel, whose collected uiState is split in Content into a content layer, an
 * overlay layer and a loading layer, and one-shot MineUiEvent effects arrive in onEffect to start
 * activities, show toasts or begin a scan. Visibility is reported two ways: visibleState feeds the
 * LocalPageVisible composition local, and PageVisible intents tell the view model from onResume,
 * onPause, onHiddenChanged and onDestroyView. A scan shares the region field across two steps:
 * requestCameraScan stores it and launches the scanner after the camera permission is granted, and
 * scanLauncher reads it and clears it when the result comes back.
 */
package com.norvovia.ui.fragment

import tips.PermissionTip
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import com.vellevik.lib_base.base.mvi.BaseMviFragment
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.components.LocalPageVisible
import com.norvovia.controller.ActionRouter
import com.norvovia.ui.home.ShopLiveSwitchActivity
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.SiteInfoDataStore
import com.norvovia.utils.grayScale
import com.norvovia.viewmodel.HomeViewModel
import com.norvovia.viewmodel.NativeHomeViewModel
import com.norvovia.viewmodel.LiveInfoUiState
import com.norvovia.viewmodel.MineUiEvent
import com.norvovia.viewmodel.UiIntent
import permissions.PermissionRequester
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.runBlocking

class NativeHomeFragment : BaseMviFragment<NativeHomeViewModel, LiveInfoUiState, UiIntent, MineUiEvent>() {

    companion object {

        fun newInstance(): NativeHomeFragment {
            return NativeHomeFragment()
        }

    }

    // ── 屏幕可见状态 ────────────────────────────────────
    private val visibleState: MutableState<Boolean> = mutableStateOf(true)

    /**
     * Scoped to the host activity, so this is the HomeViewModel instance other fragments of that
     * activity share. LazyThreadSafetyMode.NONE adds no locking, so first access must stay on the
     * main thread, and requireActivity throws if the fragment is detached at that moment.
     */
    private val homeViewModel: HomeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity()).get(HomeViewModel::class.java)
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created.
     */
    private val scanLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Data is null when the scanner returns without a result, so scanResult is null and
            // nothing is sent.
            val scanResult = it.data?.getStringExtra("scan_result")
            val value = region
            LogUtils2.logWithTag("NativeHomeFragment", "mScanLauncher scanResult=$scanResult, region=$value")
            // Both values must be non-blank: scanResult "abc" with region "0" sends LaunchScan,
            // but a null region from StartScan sends nothing.
            if (!scanResult.isNullOrBlank() && !value.isNullOrBlank()) {
                getViewModel().sendIntent(UiIntent.LaunchScan(scanResult, value, requireActivity()))
            }
            // Cleared on every return, success or not, so a later scan never reuses an old region.
            region = null
        }

    /** 商城直播切换页返回结果 */
    private val shopLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The id is saved only when the returned intent carries DATA_ID; a cancelled switch
            // leaves the stored id untouched.
            val idLong = it.data?.getStringExtra("DATA_ID")
            if (idLong != null) {
                LogUtils2.log("========获取首页商城配置======idLong=$idLong")
                LiveRoomNotificationUtils.saveZbId(idLong)
            }
        }

    // ── 重新显示次数 ────────────────────────────────────
    private val showCount: MutableIntState = mutableIntStateOf(0)

    /**
     * Last id passed to checkAppMallOpen, with null stored as "0". It is a fragment field, so it
     * outlives view recreation and suppresses a repeat check for the same id.
     */
    private var zbId: String? = null
    /**
     * Holds the requested region between requestCameraScan and the scanLauncher callback.
     */
    private var region: String? = null

    // ════════════════════════════════════════════════════
    //  生命周期
    // ════════════════════════════════════════════════════

    override fun getViewModelClass(): Class<NativeHomeViewModel> = NativeHomeViewModel::class.java

    /**
     * visibleState is set before the view exists so the first composition reads the correct hidden
     * state.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        visibleState.value = !isHidden
        SiteInfoDataStore.init(requireContext())
        // 创建视图前同步完成预加载
        runBlocking {
            // runBlocking holds the main thread until the preload finishes, so the state is
            // already filled when super.onCreateView builds the view.
            getViewModel().preloadCacheIfExists()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Reports the page as invisible and unregisters from EventBus before the base class tears
        // the view down.
        getViewModel().sendIntent(UiIntent.PageVisible(false))
        visibleState.value = false
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Visible only if the fragment is shown, resumed and has a view. Shown while paused sends
        // false, and onResume later sends true.
        getViewModel().sendIntent(UiIntent.PageVisible(!hidden && isResumed && view != null))
        visibleState.value = !hidden
        // Hiding marks the state dirty. Showing bumps showCount, which is passed to
        // NativeHomeOverlay so it gets a new value on each re-show, and then sends Resume.
        if (hidden) {
            getViewModel().sendIntent(UiIntent.MarkDirty)
        } else {
            ++showCount.intValue
            getViewModel().sendIntent(UiIntent.Resume)
        }
    }

    private fun refreshHome() {
        getViewModel().sendIntent(UiIntent.Resume)
    }

    // ════════════════════════════════════════════════════
    //  EventBus
    // ════════════════════════════════════════════════════

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<Any>) {
        // Only the two codes below are handled; every other event code is ignored.
        when (event.code) {
            // POST_MSG_REFRESH_HOME_NATIVE
            655379 -> {
                LogUtils2.log("========NativeHomeFragment====POST_MSG_REFRESH_HOME_NATIVE=======")
                refreshHome()
            }
            // POST_H5_TO_BIND_PROXY_SUCCESS
            655378 -> {
                LogUtils2.log("========NativeHomeFragment====POST_H5_TO_BIND_PROXY_SUCCESS=======")
                // Pending bind-related actions are re-sent before the refresh, so they act on the
                // state as it was before Resume.
                dispatchPendingActions()
                refreshHome()
            }
            else -> {}
        }
    }

    // 按当前状态中的标记重新派发对应操作
    fun dispatchPendingActions() {
        // Reads one snapshot of the state. Each flag is checked on its own, so up to three intents
        // go out in this order: showAgentBindView sends DismissOverlay, showBindActionSheet sends
        // UnbindAgent, and showBindAgentIdPopup sends ClearLoaded.
        val currentState = getViewModel().uiState.value
        if (currentState.showAgentBindView) dispatchSecondaryAction()
        if (currentState.showBindActionSheet) dispatchQuinaryAction()
        if (currentState.showBindAgentIdPopup) dispatchSenaryAction()
    }

    // ════════════════════════════════════════════════════
    //  生命周期钩子
    // ════════════════════════════════════════════════════

    override fun onPause() {
        // Sent before super.onPause so the view model hears about it while the fragment is still
        // resumed.
        getViewModel().sendIntent(UiIntent.PageVisible(false))
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Sent after super.onResume, so the page counts as visible only if it is not hidden.
        getViewModel().sendIntent(UiIntent.PageVisible(!isHidden))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pairs with the unregister in onDestroyView, so each recreated view registers exactly
        // once.
        EventBusHelper.register(this)

        observeZbIdFlow()
    }

    fun observeZbIdFlow() {
        // region StateFlow 监听
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it drops
            // below.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                LiveRoomNotificationUtils.zbIdFlow().collect { zbIdNew ->
                    if (VzanSPUtils.getUserId().isEmpty()) {
                        return@collect
                    }
                    // Deduplicates with null mapped to "0". Example: "123" passes and is checked,
                    // a second "123" is skipped, then null becomes "0", differs from "123" and
                    // triggers checkAppMallOpen("0").
                    if ((zbIdNew ?: "0") == zbId) {
                        return@collect
                    }
                    zbId = zbIdNew ?: "0"
                    homeViewModel.checkAppMallOpen(zbIdNew ?: "0")
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // This collector is not wrapped in repeatOnLifecycle, so it runs until the view is
            // destroyed, stopped or not. The emitted setting is not read: each emission with a
            // logged-in user just sends Init.
            LiveRoomNotificationUtils.bottomNaviSettingFlow().collect { setting ->
                if (VzanSPUtils.getUserId().isEmpty()) {
                    return@collect
                }
                getViewModel().sendIntent(UiIntent.Init)
            }
        }
        // endregion
    }

    override fun onEffect(effect: MineUiEvent) {
        // OpenH5 and NavigateToSettings open the same kind of page, and StartScan goes through the
        // camera permission flow first.
        when (effect) {
            is MineUiEvent.OpenAgent -> IntentUtils.startAgentActivity(requireActivity(), effect.url, effect.encryId)
            is MineUiEvent.OpenH5 -> IntentUtils.startH5TopicLiveActivity(requireActivity(), effect.url)
            is MineUiEvent.NavigateToSettings -> IntentUtils.startH5TopicLiveActivity(requireActivity(), effect.url)
            is MineUiEvent.ShowToast -> ToastUtil.show(effect.msg)
            is MineUiEvent.StartScan -> requestCameraScan(effect.region)
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        // collectAsStateWithLifecycle stops collecting below STARTED, so the state shown after a
        // restart is the latest value.
        val uiState by getViewModel().uiState.collectAsStateWithLifecycle()
        // region ComposeUi
        val activity = requireActivity()

        // 内容区各模块按 type 分拣
        val siteAll = uiState.tempJsonList
        // Each remember is keyed on the list, so these lookups rerun only when tempJsonList
        // changes. Each slot takes the first item of its type, or null if there is none.
        val storeData = remember(siteAll) { siteAll.firstOrNull { it.type == "9" } }
        val videoData = remember(siteAll) { siteAll.firstOrNull { it.type == "5" } }
        val bannerData = remember(siteAll) { siteAll.firstOrNull { it.type == "31" } }
        val moduleData = remember(siteAll) {
            // Items of type "55" are excluded here and are not picked for any other slot.
            siteAll.filter { it.type != "9" && it.type != "31" && it.type != "55" && it.type != "5" }
        }

        // region 业务模板注入
        val inuseTemplate = uiState.inuseTemplateBean
        // Keyed on the template, so ActionRouter is updated only when the template value changes,
        // including on the first composition.
        LaunchedEffect(inuseTemplate) {
            ActionRouter.setInuseTemplate(uiState.inuseTemplateBean)
        }
        // endregion 业务模板注入

        // region 主题颜色
        val primaryColor = colorResource(R.color.color_main)
        // endregion 主题颜色

        // region 下拉刷新 / 滚动状态
        val pullState = rememberPullToRefreshState()
        val listState = rememberLazyListState()

        // 页面不处于激活状态时滚动回顶部
        LaunchedEffect(uiState.isContentVisible) {
            // Also runs on the first composition if the content starts out invisible, so the list
            // always reopens at the top.
            if (!uiState.isContentVisible) {
                listState.scrollToItem(0, 0)
            }
        }
        // endregion 下拉刷新 / 滚动状态

        // region 页面渲染
        LogUtils2.log("=========MviContent=========${moduleData.size}")

        // 灰度开关
        val enableGray = uiState.siteInfo?.liveSet?.enableGray == "1"

        val handleRefresh = { dispatchRefresh() }
        val handleHeptary = { dispatchHeptaryAction() }
        val handleScan = { scanWithDefaultRegion() }
        val handleShop = { openShopSwitch(activity) }
        val handlePrimary = { dispatchPrimaryAction() }
        // The selected index is received but onTabSelected sends RefreshMember for every tab.
        val handleTab: (Int) -> Unit = { index -> onTabSelected(index) }
        val handleRegion: (String) -> Unit = { region -> onRegionChanged(region) }
        val handleSecondary = { dispatchSecondaryAction() }
        val handleTertiary = { dispatchTertiaryAction() }
        val handleQuaternary = { dispatchQuaternaryAction() }
        val handleQuinary = { dispatchQuinaryAction() }
        val handleAgent: (String) -> Unit = { agentId -> onAgentSelected(agentId) }
        val handleSenary = { dispatchSenaryAction() }

        // Children are stacked in order: content first, the overlay above it, and the loading view
        // on top while the cache is not loaded.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .grayScale(enableGray),
            contentAlignment = Alignment.TopStart,
        ) {
            // Passes the fragment's own visible flag to the content, separate from isContentVisible in
            // the ui state.
            CompositionLocalProvider(LocalPageVisible provides visibleState.value) {
                // Arguments are positional, so their order must match NativeHomeContent's
                // parameter list exactly.
                NativeHomeContent(
                    moduleData,
                    storeData,
                    uiState.inuseTemplateBean,
                    uiState.siteInfo,
                    uiState.isLoadFailed,
                    uiState.headerConfig,
                    uiState.tabConfig,
                    uiState.isContentVisible,
                    pullState,
                    listState,
                    primaryColor,
                    uiState.liveRoomInfo,
                    uiState.noticeConfig,
                    uiState.followInfo,
                    uiState.topicConfig,
                    uiState.goodsConfig,
                    uiState.couponConfig,
                    uiState.activityConfig,
                    handleRefresh,
                    handleHeptary,
                    handleScan,
                    handleShop,
                    handlePrimary,
                    handleTab,
                    uiState.scrollConfig,
                )
            }
            // The second argument is inverted, so it is true while the content is not ready.
            // overlayStateOf derives its value from the whole ui state.
            NativeHomeOverlay(
                uiState.isCacheLoaded,
                !uiState.isContentReady,
                uiState.showAgentBindView,
                uiState.regionList,
                uiState.currentRegion,
                uiState.showBindActionSheet,
                uiState.showBindAgentIdPopup,
                handleRegion,
                handleSecondary,
                handleTertiary,
                handleQuaternary,
                handleQuinary,
                handleAgent,
                handleSenary,
                videoData,
                bannerData,
                overlayStateOf(uiState),
                uiState.scanRegion,
                showCount.intValue,
                uiState.liveRoomInfo,
                uiState.siteInfo,
                uiState.agentBindViewData,
                uiState.followInfo,
            )
            LogUtils2.log("========更新缓存数据==2222====" + uiState.isCacheLoaded)
            // The loading layer is drawn only until the cache load flag is set, and it shows the
            // failed variant when isLoadFailed is true.
            if (!uiState.isCacheLoaded) {
                NativeHomeLoading(uiState.isLoadFailed)
            }
        }
        // endregion 页面渲染
        // endregion ComposeUi
    }

    private fun dispatchRefresh() {
        getViewModel().sendIntent(UiIntent.Resume)
    }

    private fun dispatchHeptaryAction() {
        getViewModel().sendIntent(UiIntent.CheckMembership)
    }

    private fun scanWithDefaultRegion() {
        // The toolbar scan always uses region "0", while StartScan effects pass their own region.
        requestCameraScan("0")
    }

    private fun openShopSwitch(activity: FragmentActivity) {
        // The result is handled by shopLauncher, which saves the returned id.
        shopLauncher.launch(ShopLiveSwitchActivity.createIntent(activity))
    }

    private fun dispatchPrimaryAction() {
        getViewModel().sendIntent(UiIntent.ToggleFollow)
    }

    private fun onTabSelected(index: Int) {
        // The index is not used, so every tab selection sends the same intent.
        getViewModel().sendIntent(UiIntent.RefreshMember)
    }

    private fun onRegionChanged(region: String) {
        getViewModel().sendIntent(UiIntent.RegionSelected(region))
    }

    private fun dispatchSecondaryAction() {
        getViewModel().sendIntent(UiIntent.DismissOverlay)
    }

    private fun onAgentSelected(agentId: String) {
        getViewModel().sendIntent(UiIntent.BindAgentById(agentId))
    }

    private fun dispatchTertiaryAction() {
        getViewModel().sendIntent(UiIntent.HandleAgentBind)
    }

    private fun dispatchQuaternaryAction(
    ) {
        getViewModel().sendIntent(UiIntent.LoadUserAgentStore)
    }

    private fun dispatchQuinaryAction() {
        getViewModel().sendIntent(UiIntent.UnbindAgent)
    }

    private fun dispatchSenaryAction() {
        getViewModel().sendIntent(UiIntent.ClearLoaded)
    }

    private fun requestCameraScan(region: String?) {
        // Does nothing when the fragment is not attached, and region is then left unchanged.
        val activity = activity ?: return
        // Stored before asking for the permission because scanLauncher reads the field when the
        // scanner returns.
        this.region = region
        PermissionRequester.with(activity)
            .permission(arrayOf(android.Manifest.permission.CAMERA))
            .interceptor(PermissionTip(R.string.base_web_scan_permission_request))
            .request { _, isAllGranted ->
                if (!isAllGranted) {
                    // On denial the region is cleared right away, since no scan result will come
                    // back to clear it.
                    ToastUtil.show("需要相机权限才能扫码")
                    this.region = null
                    return@request
                }
                // The scan intent is built from the activity captured above, not from a fresh
                // requireActivity call.
                scanLauncher.launch(IntentUtils.startQRCodeScan(activity))
            }
    }
}
