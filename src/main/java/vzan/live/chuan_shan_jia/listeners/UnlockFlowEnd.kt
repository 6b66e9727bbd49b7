/*
 * Finds the episodes that became unlocked during an unlock flow and reports them. It compares,
 * position by position, the statuses cached by loadEpisodeStatusCache with a fresh fetch, then
 * passes any newly unlocked episode indexes to updateReportUnlockData.
 */
package vzan.live.chuan_shan_jia.listeners

import com.bytedance.sdk.djx.model.DJXDrama

/**
 * 解锁流程结束处理逻辑。
 * 比对缓存中的剧集解锁状态与最新的解锁状态，
 * 找出新解锁的剧集索引并通过 updateReportUnlockData 上报服务器。
 */
internal suspend fun DefaultIDJXDramaUnlockListener.unlockFlowEnd(drama: DJXDrama) {
    val dramaId = drama.id
    val freeSet = drama.freeSet
    if (dramaId <= 0) return

    // 从缓存获取该剧的解锁状态
    val oldStatuses = DefaultIDJXDramaUnlockListener.getCache()[dramaId]

    // A failed fetch becomes null, and the size check below treats that like an empty result, so
    // nothing is reported.
    val newStatuses = try {
        // 获取最新的剧集解锁状态
        fetchEpisodeStatuses(dramaId, freeSet)
    } catch (e: Exception) {
        null
    }

    // 若新旧状态列表为空或数量不一致，跳过比对
    if (oldStatuses.isNullOrEmpty() || newStatuses.isNullOrEmpty() || oldStatuses.size != newStatuses.size) {
        return
    }

    // 比对新旧状态，找出从"已锁定"变为"未锁定"（即新解锁）的剧集索引
    val lockedList = arrayListOf<Int>()
    oldStatuses.forEachIndexed { index, status ->
        val isOldLocked = status.isLocked
        val isNewLocked = newStatuses[index].isLocked
        // Only locked-to-unlocked changes count. For example, old [locked, locked] and new
        // [locked, unlocked] add the second status's own index field, not its list position 1.
        if (isOldLocked != isNewLocked) {
            if (!isNewLocked) {
                lockedList.add(newStatuses[index].index)
            }
        }
    }

    if (lockedList.isNotEmpty()) {
        // 有新解锁的剧集，上报服务器
        updateReportUnlockData(drama, lockedList)
    }
}
