/*
 * Fetches a list of id strings from the show-tp-ids endpoint, using the same cancellation-aware
 * error handling as the other request wrappers.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.utils.HttpParamsUtils
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.getShowTpIds(body: HashMap<String, String>): BaseResponse<out List<String>> = try {
    HomeManager.apiOf().getShowTpIds(HttpParamsUtils.getHttpParams(body)).withFailureMessage()
} catch (e: CancellationException) {
    // Rethrowing keeps cancellation propagating; the Exception branch below would otherwise catch
    // it and swallow it.
    throw e
} catch (e: Exception) {
    ensureActive()
    e.toRequestErrorResponse()
}
