/*
 * Wraps a CoroutineContext and sends lookups, folding, equality and hashing to the delegate; plus
 * and minusKey pass this context and the delegate's result to withUpdatedContext so a subclass can
 * rewrap it.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext

abstract class ForwardingCoroutineContext(
    val delegate: CoroutineContext
) : CoroutineContext {

    abstract fun withUpdatedContext(current: CoroutineContext, updated: CoroutineContext): ForwardingCoroutineContext

    /**
     * Compares the delegate with other directly, so a wrapper counts as equal to any context that
     * equals its delegate.
     */
    override fun equals(other: Any?): Boolean = delegate == other
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = delegate.fold(initial, operation)
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = delegate[key]
    override fun hashCode(): Int = delegate.hashCode()
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = withUpdatedContext(this, delegate.minusKey(key))
    override fun plus(context: CoroutineContext): CoroutineContext = withUpdatedContext(this, delegate.plus(context))
    override fun toString(): String = "ForwardingCoroutineContext(delegate=$delegate)"
}
