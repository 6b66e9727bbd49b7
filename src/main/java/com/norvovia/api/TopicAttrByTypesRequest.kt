/*
 * Requests topic attributes of the listed types for one topic and returns the service response,
 * turning any non-cancellation failure into an error response instead of throwing it.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.TopicAttrBean
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.topicAttrByTypesRequest(
    zbId: String?,
    topicId: String,
    types: String
): BaseResponse<List<TopicAttrBean>> = try {
    val apiService: LiveApiService = AppManager.getApiOf(AppManager.instance)
    // A null zbId is sent as "0", so zbId null with topicId "7" gives the params zbId="0" and
    // topicId="7", plus the types.
    val params = mapOf(
        "zbId" to "${zbId ?: "0"}",
        "topicId" to topicId,
        "types" to types
    )
    apiService.getTopicAttrByTypes(params).withFailureMessage()
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    ensureActive()
    e.toRequestErrorResponse()
}
