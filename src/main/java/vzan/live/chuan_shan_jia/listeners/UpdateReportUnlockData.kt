/*
 * Sends newly unlocked episode indexes to the server. The payload is rebuilt on every attempt,
 * reading the user id and zbId fresh each time, and the function returns on the first successful
 * response.
 */
package vzan.live.chuan_shan_jia.listeners

import com.bytedance.sdk.djx.model.DJXDrama
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import kotlinx.coroutines.delay
import vzan.live.chuan_shan_jia.api.PangolinManager
import vzan.live.chuan_shan_jia.bean.PangolinReportUnlockData

/**
 * 将新解锁的剧集索引上报服务器（最多尝试5次）。
 * 每次上报失败后延迟3秒重试，5次失败后放弃。
 *
 * @param drama       当前解锁的剧集信息，包含 coverImage、id、title、desc
 * @param lockedList  新解锁的剧集索引列表
 */
internal suspend fun updateReportUnlockData(drama: DJXDrama, lockedList: ArrayList<Int>) {
    repeat(5) {
        val dramaId = drama.id
        val unlockData = PangolinReportUnlockData(
            drama.coverImage,
            dramaId.toString(),
            drama.title,
            drama.desc,
            VzanSPUtils.getUserId(),
            LiveRoomNotificationUtils.getZbId(),
            lockedList
        )
        val result = PangolinManager.reportUnlockData(unlockData)
        // Every failed attempt, the fifth included, waits 3 seconds, so giving up takes about 15
        // seconds plus request time.
        if (!result.isSuccess) {
            // 上报失败，延迟3秒后重试
            delay(3000)
        }
        if (result.isSuccess) {
            // 上报成功，退出重试
            return
        }
    }
}
