/*
 * Asks the API for an invite-relation flag and turns any exception other than cancellation into an
 * error BaseResponse instead of throwing it.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.requestHasInviteRelation(): BaseResponse<Boolean> {
    return try {
        val api = AppManager.getApiOf(AppManager.instance)

        api.hasInviteRelation( ).withFailureMessage()
    } catch (e: CancellationException) {
        // Rethrown so that cancellation ends the calling coroutine instead of being reported as a
        // failed request.
        throw e
    } catch (e: Exception) {
        // Request failures become an error response unless the scope was cancelled
        ensureActive()
        e.toRequestErrorResponse()
    }
}
