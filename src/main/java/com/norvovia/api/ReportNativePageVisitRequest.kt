/*
 * Reports a native page visit through the saveFocus endpoint, passing body as it is with nullable
 * values included. Any non-cancellation failure becomes an error response.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/** body 原样提交，不经 HttpParamsUtils 处理。 */
internal suspend fun CoroutineScope.reportNativePageVisitRequest(body: Map<String, String?>): BaseResponse<Any> =
    try {
        HomeManager.apiOf().saveFocus(body).withFailureMessage()
    } catch (ex: CancellationException) {
        throw ex
    } catch (ex: Exception) {
        // Rethrows if the scope was cancelled in the meantime, before the error response is built.
        ensureActive()
        ex.toRequestErrorResponse()
    }
