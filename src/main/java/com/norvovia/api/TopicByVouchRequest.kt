/*
 * Loads topics by vouch from a caller-supplied parameter map, passing it through
 * HttpParamsUtils.getHttpParams before the call and mapping non-cancellation exceptions to an
 * error response.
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

suspend fun CoroutineScope.topicByVouchRequest(body: HashMap<String, String>): BaseResponse<List<HistoryTopicBean>> =
    try {
        val apiService: LiveApiService = AppManager.getApiOf(AppManager.instance)
        apiService.getTopicByVouch(HttpParamsUtils.getHttpParams(body)).withFailureMessage()
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation still propagates instead of becoming an error
        // response.
        throw e
    } catch (e: Exception) {
        ensureActive()
        e.toRequestErrorResponse()
    }
