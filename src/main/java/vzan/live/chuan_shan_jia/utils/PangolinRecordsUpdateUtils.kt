/*
 * Reports a watched episode to the server after a waiting period, then broadcasts the reported
 * record through a shared flow. Each doUpdateRecords call cancels the pending job and starts a new
 * one, so only the last episode requested within the wait gets reported. cancelUpdateRecords stops
 * the pending job without starting another. The wait comes from the sign bean's watchReportTime.
 */
package vzan.live.chuan_shan_jia.utils

import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import vzan.live.chuan_shan_jia.api.PangolinManager
import vzan.live.chuan_shan_jia.bean.UpdateRecordsBean

/**
 * Pangolin 记录更新工具类
 */
object PangolinRecordsUpdateUtils {
    private val updateRecordsFlowLazy = lazy { createUpdateRecordsFlow() }
    private const val defaultReportTime = 8

    val updateRecordsFlow: MutableSharedFlow<UpdateRecordsBean> get() = updateRecordsFlowLazy.value

    /**
     * Holds the one pending report; it is replaced on every doUpdateRecords call.
     */
    private var updateJob: Job? = null

    const val logTag: String = "PangolinRecordsUpdate ==>"

    private fun createUpdateRecordsFlow(): MutableSharedFlow<UpdateRecordsBean> {
        // With no replay and no buffer, emit suspends until every current subscriber takes the
        // value, and a record emitted while nobody collects is dropped.
        return MutableSharedFlow()
    }

    fun doUpdateRecords(dramaId: Long, episode: Int) {
        LogUtils2.log(logTag, "doUpdateRecords dramaId = $dramaId, episode = $episode")
        updateJob?.cancel()
        updateJob = CoroutineScope(Dispatchers.IO).launch {
            val bean = PangolinLoginUtils.getSignBean()
            // A missing bean or a null watchReportTime falls back to 8 seconds.
            val time = bean?.watchReportTime ?: defaultReportTime

            LogUtils2.log(
                logTag,
                "doUpdateRecords dramaId = $dramaId, episode = $episode, watchReportTime = $time"
            )

            // A non-positive time waits the default 8 s; otherwise the wait is in seconds,
            // e.g. 8 → 8_000 ms.
            if (time <= 0) {
                delay(defaultReportTime * 1000L)
            } else delay(time * 1000L)

            LogUtils2.log(
                logTag,
                "doUpdateRecords dramaId = $dramaId, episode = $episode, watchReportTime = $time isActive = $isActive"
            )

            if (!isActive) return@launch

            LogUtils2.log(
                logTag,
                "doUpdateRecords dramaId = $dramaId, episode = $episode, watchReportTime = $time isActive = $isActive isLogin = ${VzanSPUtils.isLoggedIn()}"
            )

            // This check runs after the wait, so a user who signs out during it sends no report.
            if (!VzanSPUtils.isLoggedIn()) return@launch
            val updateRecordsBean = UpdateRecordsBean(dramaId = dramaId, episeode = episode)
            val msg = PangolinManager.reportRecord(updateRecordsBean)

            LogUtils2.log(
                logTag,
                "doUpdateRecords dramaId = $dramaId, episode = $episode, watchReportTime = $time isActive = $isActive isSuccess = ${msg.isSuccess}"
            )
            // The record is emitted whether or not msg.isSuccess is true, so collectors receive it
            // even after a failed report.
            updateRecordsFlow.emit(updateRecordsBean)
        }
    }

    fun cancelUpdateRecords() {
        LogUtils2.log(logTag, "cancelUpdateRecords")
        updateJob?.cancel()
    }
}
