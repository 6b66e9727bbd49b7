package app.coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Runnable

/**
 * Wraps [dispatcher]. While enabled, code resumed on it runs in place without a dispatch; once
 * disabled (the scope's dispatcher was replaced), everything goes through [dispatcher].
 */
class ScopedDispatcher(val dispatcher: CoroutineDispatcher) : CoroutineDispatcher() {
    @Volatile
    var isEnabled: Boolean = true

    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !isEnabled && dispatcher.isDispatchNeeded(context)

    override fun dispatch(context: CoroutineContext, block: Runnable) = dispatcher.dispatch(context, block)

    override fun toString(): String = "ScopedDispatcher(dispatcher=$dispatcher)"
}

/** The dispatcher of this context, if it has one. */
val CoroutineContext.coroutineDispatcher: CoroutineDispatcher?
    get() = this[ContinuationInterceptor] as? CoroutineDispatcher
