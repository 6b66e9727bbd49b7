/*
 * Queries the API for a fullscreen flag after passing the caller's map through
 * HttpParamsUtils.getHttpParams, and returns a BaseResponse of Boolean; failures other than
 * cancellation become an error response.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.utils.HttpParamsUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.requestIsFullscreen(param: HashMap<String, String>): BaseResponse<Boolean> {
    return try {
        val api = AppManager.getApiOf(AppManager.instance)

        api.isFullscreen(HttpParamsUtils.getHttpParams(param)).withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Request failures become an error response unless the scope was cancelled
        ensureActive()
        // Reached only while the scope's job is still active, because ensureActive throws
        // CancellationException otherwise.
        e.toRequestErrorResponse()
    }
}
