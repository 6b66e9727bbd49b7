/*
 * Fetches a domain string from the server, passing the given map through
 * HttpParamsUtils.getHttpParams first. Exceptions are turned into an error response by
 * toRequestErrorResponse.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.utils.HttpParamsUtils
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun getDomain(body: HashMap<String, String>): BaseResponse<String> {
    return try {
        val api = AppManager.getApiOf(AppManager.instance)
        api.getDomain(HttpParamsUtils.getHttpParams(body)).withFailureMessage()
    } catch (e: CancellationException) {
        // Cancellation is caught before the general Exception branch and rethrown, so a cancelled
        // caller is never handed an error response.
        throw e
    } catch (e: Exception) {
        currentCoroutineContext().ensureActive()
        e.toRequestErrorResponse()
    }
}
