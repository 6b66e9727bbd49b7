/*
 * Starts a coroutine whose block runs at once on the calling thread until it first suspends.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineScope.launchUndispatched(
    block: suspend CoroutineScope.() -> Unit
): Job {
    val dispatcher = coroutineContext.coroutineDispatcher

    // With no dispatcher, or with Unconfined, the block simply runs on Unconfined.
    return if (dispatcher == null || dispatcher == Dispatchers.Unconfined) {
        launch(
            context = Dispatchers.Unconfined,
            start = CoroutineStart.UNDISPATCHED,
            block = block,
        )
    } else {
        // Otherwise the scope context is wrapped in ScopedDispatcherContext and the dispatcher in
        // ScopedDispatcher.
        CoroutineScope(ScopedDispatcherContext(coroutineContext)).launch(
            context = ScopedDispatcher(dispatcher),
            start = CoroutineStart.UNDISPATCHED,
            block = block,
        )
    }
}
