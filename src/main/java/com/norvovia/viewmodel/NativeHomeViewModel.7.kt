package com.norvovia.viewmodel

import android.app.Activity
import com.vellevik.lib_base.base.mvi.BaseMviViewModel
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.api.HomeManager
import com.norvovia.bean.FollowInfoBean
import com.norvovia.controller.ScanController
import com.norvovia.utils.NativePageVisitManager
import com.norvovia.utils.NativeVisitPage

class NativeHomeViewModel : BaseMviViewModel<LiveInfoUiState, UiIntent, MineUiEvent>() {
    override suspend fun handleIntent(intent: UiIntent) {
        when (intent) {
            is UiIntent.PageVisible -> NativePageVisitManager.setPageVisible(NativeVisitPage.HOME, intent.visible)
            UiIntent.Init            -> loadLiveInfo()
            // The refresh flag is cleared in finally, so it resets even if loading throws. The
            // page counter advances only after a load that returns normally.
            UiIntent.Resume          -> { updateState { setPendingFlag(this) }; try { loadLiveInfo(true); updateState { incrementPage(this) } } finally { updateState { clearRefreshFlag(this) } } }
            UiIntent.CheckMembership -> checkMemberShipState()
            UiIntent.RefreshMember   -> refreshMemberStatusForTab()
            UiIntent.ToggleFollow    -> toggleFollow()
            UiIntent.HandleAgentBind -> handleAgentBindViewFn()
            is UiIntent.RegionSelected -> sendEvent(MineUiEvent.StartScan(intent.region))
            is UiIntent.LaunchScan   -> launchScan(intent.link, intent.source, intent.activity)
            UiIntent.DismissOverlay  -> updateState { clearOverlayFlag(this) }
            UiIntent.LoadUserAgentStore -> { val result = loadUserAgentStore(); updateState { applyPageLoadResult(result, this) } }
            UiIntent.MarkDirty   -> updateState { markDirty(this) }
            // Resetting the busy flag comes before the scan event, and the scan is started with
            // the region "0".
            UiIntent.UnbindAgent -> { updateState { resetBusyFlag(this) }; sendEvent(MineUiEvent.StartScan("0")) }
            UiIntent.FinishLoad  -> updateState { setFinishedFlag(this) }
            UiIntent.ResetRefresh -> updateState { resetRefreshFlag(this) }
            UiIntent.ClearLoaded  -> updateState { clearLoadedFlag(this) }
            is UiIntent.BindAgentById -> bindAgentById(intent.id)
            is UiIntent.CheckPointsProduct -> checkPointsProduct(intent.count)
        }
    }

    /**
     * Nothing happens unless the list holds an item of type "55" with non-null data.
     */
    suspend fun handleAgentBindViewFn() {
        val jsonList = uiState.value.tempJsonList
        val mineBean = jsonList.find { it.type == "55" }
        val data     = mineBean?.data ?: return
        val zbId = getLiveRoomId()
        try {
            val params = hashMapOf<String, String>().apply { put("zbId", zbId) }
            val req    = HomeManager.getFollowInfo(params)
            if (req.isSuccess()) {
                val followBean = req.dataBean as FollowInfoBean?
                val followId = followBean?.followId
                // A null or "0" followId falls through to the display rules. Any other followId
                // ends here without showing anything.
                if (followId == null || followId == "0") {
                    LogUtils2.log("============代理绑定弹窗显示逻辑====33333=====" + req)
                } else {
                    LogUtils2.log("============代理绑定弹窗显示逻辑====22222=====")
                    return
                }
            } else {
                val returnMsg     = req.msg
                // A failed request shows its message, or this text when the message is null, and
                // stops.
                val displayErrMsg = returnMsg ?: "customer/getFollowInfo：请求异常"
                ToastUtil.toastShortBottom(displayErrMsg)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils2.log("=======" + e)
            // Any exception from the request also ends the flow without showing anything.
            return
        }
        LogUtils2.log("============代理绑定弹窗显示逻辑====11111=====")
        val showRule  = data.showSet?.showFrequency
        val bindRule  = data.bindRuleSet?.forceBind
        // forceBind == 1 or frequency "every" always shows. "day" depends on checkTodayCookie, and
        // any other value never shows.
        var shouldShow = if (bindRule == 1 || showRule == "every") true
        else if (showRule == "day") checkTodayCookie(zbId)
        else false
        LogUtils2.log("============代理绑定弹窗显示逻辑====zbidzbidzbidzbid===44444==" + data)
        if (shouldShow) {
            updateState { applyDataBean(data, this) }
        }
    }

    suspend fun launchScan(link: String, source: String, activity: Activity) {
        ScanController.handle(link, source, getLiveRoomId(), activity)
    }

    fun checkMemberShipState() {
        val state = uiState.value
        val info = state.liveRoomInfoAlt
        val isMember = info?.isMemberShipLevel == true
        // The error flag is cleared only for a member whose list also holds an item of type "31".
        if (isMember && state.tempJsonList.any { it.type == "31" }) updateState { clearErrorFlag(this) }
    }
}
