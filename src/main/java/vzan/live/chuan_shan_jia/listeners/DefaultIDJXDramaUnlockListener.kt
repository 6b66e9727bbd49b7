/*
 * Handles the short-drama SDK's ad-unlock callbacks by moving each into a coroutine on the main
 * thread. At the start it needs a top activity, loads the drama's episode states into the cache,
 * then runs the unlock flow with the SDK's callback. At the end it runs the end step for the drama
 * and, only if the SDK reports an unlock, shows the confirmation with the points config. The cache
 * and config live in the companion, so every listener instance shares them.
 */
package vzan.live.chuan_shan_jia.listeners

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXEpisodeStatus
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.LogUtils2
import java.lang.ref.SoftReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import vzan.live.chuan_shan_jia.bean.PangolinPointsConfigBean

/**
 * 看广告解锁：开始时缓存剧集锁定状态并询问用户，结束时比对状态、上报新解锁的集数并提示积分。
 */
open class DefaultIDJXDramaUnlockListener : IDJXDramaUnlockListener {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later callbacks still
     * run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun unlockFlowStart(drama: DJXDrama, callback: IDJXDramaUnlockListener.UnlockCallback, map: Map<String, Any?>?) {
        LogUtils2.log("Unlock ==>", "unlockFlowStart drama = ${drama.id}")
        // With no activity on top, the method returns before any coroutine starts, and the
        // callback is not called here.
        val activity = ActivityStackUtils.getTopActivity() ?: return
        scope.launch {
            // Both steps run in order in one coroutine, so the cache load finishes before the flow
            // starts.
            loadEpisodeStatusCache(drama)
            unlockFlowStart(activity, drama, callback)
        }
    }

    override fun unlockFlowEnd(drama: DJXDrama, unlocked: Boolean, map: Map<String, Any?>?) {
        LogUtils2.log("Unlock ==>", "unlockFlowEnd drama = ${drama.id} unlocked = $unlocked")
        scope.launch {
            unlockFlowEnd(drama)
            // The config is held through a SoftReference, so this passes null both when it was
            // never set and when the collector has cleared it.
            if (unlocked) showAdvertisementConfirm(config?.get())
        }
    }

    companion object {
        /**
         * Keyed by drama id, with nullable values. getCache hands out this same map, so changes
         * made through it show here.
         */
        private val cache: MutableMap<Long, List<DJXEpisodeStatus>?> = mutableMapOf()
        private var config: SoftReference<PangolinPointsConfigBean?>? = null

        fun getCache(): MutableMap<Long, List<DJXEpisodeStatus>?> = cache

        fun setConfig(reference: SoftReference<PangolinPointsConfigBean?>) {
            config = reference
        }
    }
}

/** The lock state of each episode, as the short-drama service reports it. */
internal suspend fun fetchEpisodeStatuses(dramaId: Long, freeSet: Int): List<DJXEpisodeStatus>? =
    suspendCancellableCoroutine { continuation ->
        DJXSdk.service().getEpisodesStatus(dramaId, freeSet, EpisodeStatusCallback(continuation))
    }
