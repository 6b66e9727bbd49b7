/*
 * Snapshots a drama's episode statuses before an unlock so that unlockFlowEnd can compare against
 * them. A failed fetch stores null under the id, which replaces any earlier snapshot and makes the
 * later comparison skip.
 */
package vzan.live.chuan_shan_jia.listeners

import com.bytedance.sdk.djx.model.DJXDrama

/**
 * 缓存剧集解锁状态。
 * 获取指定剧目的完整剧集解锁状态（已锁定/未锁定），
 * 并存入缓存，供后续 [unlockFlowEnd] 比对新旧状态时使用。
 */
internal suspend fun DefaultIDJXDramaUnlockListener.loadEpisodeStatusCache(drama: DJXDrama) {
    val dramaId = drama.id
    val freeSet = drama.freeSet
    if (dramaId <= 0) return

    val cache = DefaultIDJXDramaUnlockListener.getCache()

    val statuses = try {
        // 获取最新的剧集解锁状态
        fetchEpisodeStatuses(dramaId, freeSet)
    } catch (e: Exception) {
        null
    }

    cache[dramaId] = statuses
}
