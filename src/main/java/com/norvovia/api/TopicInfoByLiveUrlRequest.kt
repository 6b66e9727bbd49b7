/*
 * Looks up one topic by live URL, passing the caller's map through HttpParamsUtils.getHttpParams,
 * and returns non-cancellation failures as an error response rather than an exception.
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

suspend fun CoroutineScope.topicInfoByLiveUrlRequest(body: HashMap<String, String>): BaseResponse<HistoryTopicBean> =
    try {
        val apiService: LiveApiService = AppManager.getApiOf(AppManager.instance)
        apiService.getTopicInfoByLiveUrl(HttpParamsUtils.getHttpParams(body)).withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // If the scope was cancelled while the request failed, this throws cancellation instead of
        // returning the error.
        ensureActive()
        e.toRequestErrorResponse()
    }
