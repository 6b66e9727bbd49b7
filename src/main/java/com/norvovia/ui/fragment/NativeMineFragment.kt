/*
 * Hosts the mine page as a Compose screen driven by NativeMineViewModel through MineIntent values,
 * and turns the view model's NavigationEvent effects into activity launches, toasts or a
 * camera-gated QR scan. Lifecycle callbacks tell the view model whether the page is really on
 * screen, meaning resumed, not hidden and with a view. Refresh is requested on resume, on first
 * composition and on a few event bus codes. A scan goes from OpenScan to the camera permission
 * request, then the scanner activity, then the scanLauncher result, and ends in ScanController.
 * The event bus subscription lives from onViewCreated to onDestroyView, so events reach the page
 * only while it has a view.
 */
package com.norvovia.ui.fragment

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.vellevik.lib_base.base.mvi.BaseMviFragment
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.R
import com.norvovia.controller.ScanController
import com.norvovia.flutter.model.FlutterPageSpec
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.SiteInfoDataStore
import com.norvovia.viewmodel.MineIntent
import com.norvovia.viewmodel.MineUiState
import com.norvovia.viewmodel.NativeMineViewModel
import com.norvovia.viewmodel.NavigationEvent
import kotlinx.coroutines.launch
import app.mine.screen.MineScreen
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.PermissionRequester
import tips.PermissionTip
import vzan.live.chuan_shan_jia.activity.ShortPlayCollectionListActivity
import vzan.live.chuan_shan_jia.activity.ShortPlayUnlockListActivity

class NativeMineFragment : BaseMviFragment<NativeMineViewModel, MineUiState, MineIntent, NavigationEvent>() {

    companion object {
        fun newInstance(): NativeMineFragment = NativeMineFragment()
    }

    override fun getViewModelClass(): Class<NativeMineViewModel> = NativeMineViewModel::class.java

    /**
     * Registered as a property initializer, so the launcher exists before the fragment is created,
     * which registerForActivityResult requires. A missing or blank "scan_result" extra, for
     * example after the scanner is closed without a result, is ignored.
     */
    private val scanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val scanResult = result.data?.getStringExtra("scan_result")
            if (!scanResult.isNullOrBlank()) {
                // The view lifecycle scope cancels the handling if the view is destroyed first,
                // and a null site id falls back to an empty string.
                viewLifecycleOwner.lifecycleScope.launch {
                    val siteId = LiveRoomNotificationUtils.getSiteId().orEmpty()
                    ScanController.handle(scanResult, "1", siteId, activity)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before onViewCreated and before Content is composed.
        SiteInfoDataStore.init(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusHelper.register(this)
    }

    override fun onResume() {
        super.onResume()
        // A fragment resumed while hidden reports false here; only a shown, resumed page counts as
        // visible.
        viewModel.dispatch(MineIntent.PageVisibilityChanged(!isHidden))
        viewModel.dispatch(MineIntent.Refresh)
    }

    override fun onPause() {
        // Visibility is cleared before the base pause runs.
        viewModel.dispatch(MineIntent.PageVisibilityChanged(false))
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Unhiding only counts as visible if the fragment is also resumed and has a view. For
        // example, unhidden while paused reports false, and the next onResume then reports true.
        viewModel.dispatch(MineIntent.PageVisibilityChanged(!hidden && isResumed && view != null))
    }

    override fun onDestroyView() {
        viewModel.dispatch(MineIntent.PageVisibilityChanged(false))
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    @Composable
    override fun Content() {
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        // LaunchedEffect keyed on Unit runs once each time Content enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) { viewModel.dispatch(MineIntent.Refresh) }
        MineScreen(state = state, onIntent = viewModel::dispatch)
    }

    override fun onEffect(effect: NavigationEvent) {
        when (effect) {
            is NavigationEvent.OpenFlutter -> {
                // Only the "state" query parameter is forwarded, and "0" is used when it is
                // absent. A URL ending in "?state=2" opens order_list with state "2"; the rest of
                // the URL is dropped.
                val state = Uri.parse(effect.url).getQueryParameter("state") ?: "0"
                IntentUtils.startFlutterActivity(
                    requireActivity(),
                    FlutterPageSpec("/order", "order_list", mapOf("state" to state)),
                )
            }
            is NavigationEvent.OpenAgent -> IntentUtils.startAgentActivity(requireActivity(), effect.url, effect.encryId)
            is NavigationEvent.OpenH5 -> IntentUtils.startH5TopicLiveActivity(requireActivity(), effect.url)
            is NavigationEvent.OpenLegacyMine -> IntentUtils.startH5TopicLiveActivity(requireActivity(), effect.url)
            is NavigationEvent.ShowToast -> ToastUtil.show(effect.message)
            is NavigationEvent.OpenDramaCenterPage -> {
                // Only "collection" and "unlock" map to screens; any other page name shows a toast
                // instead.
                val intent = when (effect.pageName) {
                    "collection" -> ShortPlayCollectionListActivity.createIntent(requireActivity())
                    "unlock" -> ShortPlayUnlockListActivity.createIntent(requireActivity())
                    else -> null
                }
                if (intent != null) startActivity(intent) else ToastUtil.show("功能暂不可用")
            }
            NavigationEvent.OpenScan -> requestCameraAndScan()
        }
    }

    private fun requestCameraAndScan() {
        // A detached fragment has no activity, so the scan request is dropped silently.
        val currentActivity = activity ?: return
        PermissionRequester.with(currentActivity)
            .permission(Manifest.permission.CAMERA)
            .tip(PermissionTip(R.string.base_web_scan_permission_request))
            .request { _, allGranted ->
                if (allGranted) {
                    // The scanner's result comes back to the scanLauncher callback above; a
                    // refusal of the permission shows a toast and launches nothing.
                    scanLauncher.launch(IntentUtils.startQRCodeScan(currentActivity))
                } else {
                    ToastUtil.show("需要相机权限才能扫码")
                }
            }
    }

    /**
     * MAIN thread mode delivers events on the main thread. Codes outside the listed three are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<Any>) {
        // Events after which the page data is reloaded
        when (event.code) {
            655368,
            655378,
            655379,
            -> viewModel.dispatch(MineIntent.Refresh)
        }
    }
}
