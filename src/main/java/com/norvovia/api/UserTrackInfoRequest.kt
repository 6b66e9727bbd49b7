/*
 * Posts a caller-supplied request body to any URL through postToUrl and wraps the reply as a
 * string response.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import okhttp3.RequestBody

suspend fun CoroutineScope.postUserTrackInfo(url: String, body: RequestBody): BaseResponse<String> {
    return try {
        val api = requireApi()
        api.postToUrl(url, body).withFailureMessage()
    } catch (e: CancellationException) {
        // Rethrowing lets the coroutine stop instead of reporting the cancellation as a request
        // error.
        throw e
    } catch (e: Exception) {
        ensureActive()
        e.toRequestErrorResponse()
    }
}
