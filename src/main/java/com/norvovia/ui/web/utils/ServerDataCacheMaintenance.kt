/*
 * Runs clear callbacks one at a time on the given scope and tracks the latest requested
 * generation, the number of pending clears and the highest generation that cleared. clearAsync
 * raises generation and pending under lock, runs the callback under the mutex, and lowers pending
 * once through completeClear, whichever path reaches it first. Readers treat a generation as idle
 * only when nothing is pending and that generation has cleared.
 */
package com.norvovia.ui.web.utils

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 服务器资源缓存维护：串行执行清理任务，并跟踪清理的代次与挂起数量。
 */
class ServerDataCacheMaintenance(
    private val scope: CoroutineScope,
    private val onFailure: (Exception) -> Unit,
) {
    data class State(
        val generation: Long = 0,
        val pending: Int = 0,
        val clearedGeneration: Long = 0,
    ) {
        /**
         * With generation 2, a second clear that returns false leaves clearedGeneration below 2,
         * so the state stays busy until a later clear succeeds.
         */
        val isIdle: Boolean get() = pending == 0 && generation == clearedGeneration
    }

    private val lock = Any()
    private val mutex = Mutex()
    // volatile 只提供乐观读快照；新一轮生成时仍由 lock 复制并发布完整状态。
    @Volatile private var state = State()

    val idleGeneration: Long?
        get() = state.takeIf { it.isIdle }?.generation

    fun isIdleAt(generation: Long): Boolean = state.let {
        it.isIdle && it.generation == generation
    }

    fun clearAsync(clear: () -> Boolean): Deferred<Boolean> {
        val generation = synchronized(lock) {
            state = state.copy(generation = state.generation + 1, pending = state.pending + 1)
            state.generation
        }
        val completed = AtomicBoolean()
        fun completeClear(cleared: Boolean) {
            // The flag makes the completion handler's false call a no-op after the body has
            // already reported.
            if (!completed.compareAndSet(false, true)) return
            // CompletionHandler 可能在非创建线程执行，故整体同步此快照更新。
            synchronized(lock) {
                state = state.copy(
                    pending = state.pending - 1,
                    clearedGeneration = if (cleared) maxOf(state.clearedGeneration, generation) else state.clearedGeneration
                )
            }
        }
        return try {
            scope.async {
                var cleared = false
                try {
                    mutex.withLock { cleared = clear() }
                    completeClear(cleared)
                    cleared
                } catch (error: CancellationException) {
                    completeClear(cleared)
                    throw error
                } catch (exception: Exception) {
                    runCatching { onFailure(exception) }
                    completeClear(cleared)
                    false
                } catch (error: Throwable) {
                    completeClear(cleared)
                    throw error
                }
            }.also { deferred ->
                deferred.invokeOnCompletion {
                    // This covers cancellation before the body starts, when none of its catch
                    // blocks run.
                    completeClear(false)
                }
            }
        } catch (exception: CancellationException) {
            // 启动任务失败时也要释放 pending。
            completeClear(false)
            throw exception
        } catch (exception: Exception) {
            completeClear(false)
            runCatching { onFailure(exception) }
            CompletableDeferred(false)
        }
    }
}
