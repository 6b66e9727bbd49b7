/*
 * Queries the newcomer gift user state, wraps the JSON reply in BaseResponse and converts ordinary
 * exceptions into error responses.
 */
package com.norvovia.api

import com.google.gson.JsonObject
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.utils.HttpParamsUtils
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.getNewcomerGiftUserState(body: HashMap<String, String>): BaseResponse<out JsonObject> = try {
    HomeManager.apiOf().getNewcomerGiftUserState(HttpParamsUtils.getHttpParams(body)).withFailureMessage()
} catch (e: CancellationException) {
    // Cancellation is rethrown before the generic catch, so a cancelled coroutine stops instead of
    // receiving an error response.
    throw e
} catch (e: Exception) {
    ensureActive()
    e.toRequestErrorResponse()
}
