package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.topicInfoRequest(topicId: String): BaseResponse<Any?> = try {
    val apiService: APIService = AppManager.getApiOf(AppManager.instance)
    val params = mapOf("topicId" to topicId)
    apiService.getTopicInfo(params).withFailureMessage()
} catch (e: CancellationException) {
    // Rethrown first; otherwise the Exception branch would convert cancellation into an ordinary
    // failure.
    throw e
} catch (e: Exception) {
    // Throws when the scope is no longer active.
    ensureActive()
    e.toRequestErrorResponse()
}
