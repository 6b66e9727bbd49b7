/*
 * Asks the server to recognize a command from the given parameters and returns a BaseResponse of
 * HistoryTopicBean. Ordinary exceptions become an error response, while coroutine cancellation
 * still propagates to the caller.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.HistoryTopicBean
import com.norvovia.utils.HttpParamsUtils
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun getCommandRecognize(body: HashMap<String, String>): BaseResponse<HistoryTopicBean> {
    return try {
        val api = AppManager.getApiOf(AppManager.instance)
        api.recognizeCommand(HttpParamsUtils.getHttpParams(body)).withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // If the coroutine was cancelled while the call failed, this throws CancellationException
        // instead of returning an error response.
        currentCoroutineContext().ensureActive()
        e.toRequestErrorResponse()
    }
}
