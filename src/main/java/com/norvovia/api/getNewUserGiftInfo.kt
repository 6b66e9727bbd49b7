/*
 * Requests newcomer gift activity info with the given parameters and returns failures as an error
 * response instead of throwing them.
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

suspend fun CoroutineScope.getNewUserGiftInfo(body: HashMap<String, String>): BaseResponse<out JsonObject> = try {
    HomeManager.apiOf().getNewcomerGiftActivityInfo(HttpParamsUtils.getHttpParams(body)).withFailureMessage()
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    // If the scope was cancelled while the call failed, this throws CancellationException rather
    // than reporting the cancellation as a request error.
    ensureActive()
    e.toRequestErrorResponse()
}
