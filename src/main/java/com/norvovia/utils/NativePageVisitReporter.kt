/*
 * Reports a visit once per visible native page and context. setPageVisible tracks which pages are
 * visible, onContextChanged re-checks each of them, and reportIfNeeded sends a payload only when
 * the page has not yet been reported under the current live id, revision and user. The key is
 * recorded before the coroutine starts, so repeated calls do not send twice, and it is dropped
 * again when the report fails.
 */
package com.norvovia.utils

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 上报时的直播间、用户与登录状态 */
data class NativeVisitContext(
    val liveId: String?,
    val liveRevision: Int,
    val userId: String,
    val isLogin: Boolean,
)

/** 直播间 id 与其所属店铺（租户）id */
data class NativeVisitRoomInfo(
    val liveId: String?,
    val tenantId: String?,
)

/**
 * 原生页访问上报：页面可见时按当前直播间/用户上报一次；页面保持可见而直播间或登录变化时再报。
 * 仅在 scope 的线程（主线程）上调用。
 */
class NativePageVisitReporter(
    private val scope: CoroutineScope,
    private val contextProvider: () -> NativeVisitContext,
    private val currentRoomInfo: () -> NativeVisitRoomInfo?,
    private val resolveRoomInfo: suspend (liveId: String) -> NativeVisitRoomInfo?,
    private val report: suspend (payload: Map<String, String>) -> Boolean,
    private val log: (message: String) -> Unit,
) {
    private val visiblePages = mutableSetOf<NativeVisitPage>()

    /** 每个可见页面已上报过的上下文 */
    private val reportedKeys = mutableMapOf<NativeVisitPage, String>()

    fun setPageVisible(page: NativeVisitPage, visible: Boolean) {
        if (visible) {
            visiblePages.add(page)
            reportIfNeeded(page)
        } else {
            visiblePages.remove(page)
            reportedKeys.remove(page)
        }
    }

    fun onContextChanged() {
        visiblePages.toList().forEach { reportIfNeeded(it) }
    }

    private fun reportIfNeeded(page: NativeVisitPage) {
        val context = contextProvider()
        val liveId = context.liveId
        // Nothing is sent without a login, or for a blank or "0" live id.
        if (!context.isLogin || liveId.isNullOrBlank() || liveId == "0") {
            log("skip $page: isLogin=${context.isLogin}, liveId=$liveId")
            return
        }
        // Live 123, revision 2 and user u1 give the key "123_2_u1"; a new revision alone triggers
        // a new report.
        val key = "${liveId}_${context.liveRevision}_${context.userId}"
        if (reportedKeys[page] == key) return
        reportedKeys[page] = key
        scope.launch {
            // Uses the current room only if it matches this live id, and otherwise resolves it;
            // with no room, generalizeShopId is "0".
            val room = currentRoomInfo()?.takeIf { it.liveId == liveId } ?: resolveRoomInfo(liveId)
            val payload = mapOf(
                "liveid" to liveId,
                "generalizeShopId" to (room?.tenantId ?: "0"),
                "userId" to context.userId,
                "types" to "visit",
                "focustype" to page.name.lowercase(),
            )
            val success = try {
                report(payload)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                false
            }
            log("report $page liveId=$liveId success=$success")
            // A failed report may be retried on the next visibility or context change.
            if (!success && reportedKeys[page] == key) reportedKeys.remove(page)
        }
    }
}
