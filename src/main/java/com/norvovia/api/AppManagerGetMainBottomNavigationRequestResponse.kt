/*
 * Asks the API whether the main bottom navigation applies to a given zbid, wrapping the outcome in
 * a BaseResponse<Boolean>; non-cancellation exceptions become an error response, and cancellation
 * propagates.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun AppManager.requestMainBottomNavigation(zbid: String): BaseResponse<Boolean> = try {
    // Only zbid comes from the caller; terminal is always sent as the fixed string "1".
    getApiOf(instance).checkBottomNaviga(
        mapOf(
            "zbid" to zbid,
            "terminal" to "1"
        )
    ).withFailureMessage()
} catch (c: CancellationException) {
    throw c
} catch (e: Exception) {
    // A failure caused by cancellation must not turn into an error response
    coroutineContext.ensureActive()
    // This line is reached only when ensureActive did not throw, meaning the coroutine is still
    // active.
    e.toRequestErrorResponse()
}
