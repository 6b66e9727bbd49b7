/*
 * Builds one process-wide NativePageVisitReporter and feeds it app state through lambdas: the
 * selected live room and login state as the visit context, the cached room info, a site-info
 * lookup by live id that sends a zero shop id, the report call and logging. Two coroutines call
 * onContextChanged whenever the room selection or the login flow emits. Callers only pass page
 * visibility through setPageVisible. The object's init, and so both watchers, starts on the first
 * access to the object.
 */
package com.norvovia.utils

import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.HomeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 原生页访问上报管理器。
 */
object NativePageVisitManager {
    /**
     * SupervisorJob keeps one failed collector from cancelling the other, and Main.immediate runs
     * work on the main thread without re-dispatching when the caller is already there.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * The reporter receives only lambdas, so login state and room info are read when the reporter
     * calls them, not here.
     */
    private val reporter = NativePageVisitReporter(
        scope = scope,
        contextProvider = {
            val liveRoomSnapshot = LiveRoomNotificationUtils.liveRoomSelectionFlow().value
            NativeVisitContext(
                liveId = liveRoomSnapshot.zbId,
                liveRevision = liveRoomSnapshot.serial,
                userId = VzanSPUtils.getUserId(),
                isLogin = !VzanSPUtils.getToken().isNullOrBlank(),
            )
        },
        currentRoomInfo = {
            AppDataCenter.getLiveRoomInfo()?.let { room ->
                NativeVisitRoomInfo(
                    liveId = room.id,
                    tenantId = room.generalizeShopId,
                )
            }
        },
        resolveRoomInfo = { liveId ->
            val siteInfo = HomeManager.getSiteInfoById(
                hashMapOf(
                    "zbid" to liveId,
                    "generalizeShopId" to "0",
                    "isNewDomain" to "1",
                )
            ).takeIf { it.isSuccess }?.dataBean

            siteInfo?.let { room ->
                NativeVisitRoomInfo(
                    // Fall back to the requested id when the response has no usable id
                    liveId = room.id?.takeIf { it.isNotBlank() } ?: liveId,
                    tenantId = room.generalizeShopId,
                )
            }
        },
        report = { payload ->
            HomeManager.reportNativePageVisit(payload).isSuccess
        },
        log = { message -> LogUtils2.log("NativePageVisit", message) },
    )

    init {
        scope.launch {
            LiveRoomNotificationUtils.liveRoomSelectionFlow().collect {
                reporter.onContextChanged()
            }
        }
        scope.launch {
            VzanSPUtils.loginUuidFlow.collect {
                reporter.onContextChanged()
            }
        }
    }

    fun setPageVisible(
        page: NativeVisitPage,
        visible: Boolean,
    ) {
        reporter.setPageVisible(
            page = page,
            visible = visible,
        )
    }
}
