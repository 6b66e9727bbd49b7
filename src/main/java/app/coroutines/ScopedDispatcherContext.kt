/*
 * Rewraps every context derived by plus or minusKey, so derived contexts keep this behaviour.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext

class ScopedDispatcherContext(context: CoroutineContext)
    : ForwardingCoroutineContext(context) {
    override fun withUpdatedContext(
        current: CoroutineContext,
        updated: CoroutineContext
    ): ForwardingCoroutineContext {
        val dispatcher = current.coroutineDispatcher
        val newDispatcher = updated.coroutineDispatcher
        // Replacing or dropping a ScopedDispatcher sets its isEnabled flag to false.
        if (dispatcher is ScopedDispatcher && dispatcher != newDispatcher) {
            dispatcher.isEnabled = false
        }
        return ScopedDispatcherContext(updated)
    }
}
