/*
 * Requests info for one topic id with the WebView default User-Agent header and returns the
 * untyped response, or an error response built from any non-cancellation exception.
 */
package com.norvovia.api

import android.webkit.WebSettings
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.topicInfoRequest(topicId: String): BaseResponse<Any> = try {
    val apiService: LiveApiService = AppManager.getApiOf(AppManager.instance)
    val params = mapOf("topicId" to topicId)
    // The User-Agent header is the WebView default, as getTopicInfo$default sends it.
    apiService.getTopicInfo(params, WebSettings.getDefaultUserAgent(AppContextHolder.getContext()).toString()).withFailureMessage()
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    // Throws cancellation when the scope ended during the failed call, so a cancelled caller never
    // receives this error response.
    ensureActive()
    e.toRequestErrorResponse()
}
