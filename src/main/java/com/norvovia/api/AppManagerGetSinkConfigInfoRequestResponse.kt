/*
 * Requests the sink configuration, forwarding the caller's url and body as given to
 * getSinkConfigInfo; the result goes through withFailureMessage, and non-cancellation exceptions
 * become an error response.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.uploadtool.SinkConfigInfoUrlBean
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun AppManager.requestSinkConfigInfo(url: String, body: HashMap<String, String>): BaseResponse<SinkConfigInfoUrlBean> =
    try {
        getApiOf(instance).getSinkConfigInfo(url, body).withFailureMessage()
    } catch (c: CancellationException) {
        throw c
    } catch (e: Exception) {
        // A failure caused by cancellation must not turn into an error response
        coroutineContext.ensureActive()
        // The catch covers Exception only, so an Error thrown by the call still propagates to the
        // caller.
        e.toRequestErrorResponse()
    }
