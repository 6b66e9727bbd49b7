/*
 * Loads the topic viewing history from a caller-supplied map passed through
 * HttpParamsUtils.getHttpParams, returning a list response or an error response for any
 * non-cancellation exception.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.HistoryTopicBean
import com.norvovia.utils.HttpParamsUtils
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.topicViewingHistoryRequest(body: HashMap<String, String>): BaseResponse<List<HistoryTopicBean>> =
    try {
        // The service is fetched from AppManager on every call rather than held in a field.
        val apiService: LiveApiService = AppManager.getApiOf(AppManager.instance)
        apiService.getTopicViewingHistory(HttpParamsUtils.getHttpParams(body)).withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ensureActive()
        e.toRequestErrorResponse()
    }
