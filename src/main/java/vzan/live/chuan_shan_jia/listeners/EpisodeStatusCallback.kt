/*
 * Bridges the SDK's asynchronous episode-status callback into a suspending call by resuming the
 * held continuation from either callback method.
 */
package vzan.live.chuan_shan_jia.listeners

import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXEpisodeStatus
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * 剧集解锁状态回调，通过 continuation 返回剧集解锁状态列表，实现挂起/恢复。
 */
class EpisodeStatusCallback(
    private val continuation: CancellableContinuation<List<DJXEpisodeStatus>?>
) : IDJXService.IDJXCallback<List<DJXEpisodeStatus>> {

    /**
     * The SDK result is passed through unchanged, so the suspended caller may receive null as well
     * as a list; the others argument is ignored.
     */
    override fun onSuccess(result: List<DJXEpisodeStatus>?, others: DJXOthers?) {
        continuation.resume(result)
    }

    override fun onError(error: DJXError) {
        // 出错时返回空列表，避免挂起的协程无法恢复
        continuation.resume(emptyList())
    }
}
