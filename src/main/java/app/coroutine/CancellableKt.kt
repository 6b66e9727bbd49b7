/*
 * Starts coroutines and resumes continuations through their interceptor in cancellable mode. Any
 * exception thrown while starting or resuming goes back into a continuation as a failure. Every
 * entry point wraps its start in try/catch and hands the throwable to resumeWithFailure, which
 * unwraps a DispatchException, resumes with the error and then rethrows it.
 */
package app.coroutine

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * Because resumeWithFailure returns Nothing, a throwing block always ends by rethrowing after this
 * continuation has been failed.
 */
internal inline fun Continuation<*>.runCatchingResume(block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        resumeWithFailure(e)
    }
}

/** Resumes this continuation with [e], unwrapping a [DispatchException], and rethrows it. */
internal fun Continuation<*>.resumeWithFailure(e: Throwable): Nothing {
    // A DispatchException with a null cause is passed on unchanged.
    val error =
        when (e) {
            is DispatchException -> e.cause ?: e
            else -> e
        }

    resumeWith(Result.failure(error))
    // The caller still sees the error even though the continuation has already completed with it.
    throw error
}

internal fun Continuation<Unit>.resumeWithUnitIntercepted(continuation: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // The failure goes to the continuation passed in, not to the receiver being resumed.
        continuation.resumeWithFailure(e)
    }
}

@InternalCoroutinesApi
fun <T> (suspend () -> T).startCoroutineCancellable(continuation: Continuation<T>) {
    try {
        // The dispatcher decides where the first step runs, which is started with Unit.
        createCoroutineUnintercepted(continuation)
            .intercepted()
            .resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        continuation.resumeWithFailure(e)
    }
}

fun <R, T> (suspend R.() -> T).startCoroutineCancellableWith(
    receiver: R,
    continuation: Continuation<T>
) {
    try {
        // Same as above, but the receiver is bound to the suspend lambda.
        createCoroutineUnintercepted(receiver, continuation)
            .intercepted()
            .resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        continuation.resumeWithFailure(e)
    }
}
