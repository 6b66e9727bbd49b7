/*
 * Fetches a count from getAppraiseNum as a BaseResponse<Int>, rethrowing cancellation and turning
 * any other exception into an error response instead of letting it escape.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException

internal suspend fun MineManager.legacyMessageCount(
    scope: CoroutineScope
): BaseResponse<Int> {
    return try {
        // Passes an empty map directly, without going through HttpParamsUtils.getHttpParams.
        apiOf().getAppraiseNum(mapOf<String, String>())
            .withFailureMessage()
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        scope.ensureActive()
        cause.toRequestErrorResponse()
    }
}
