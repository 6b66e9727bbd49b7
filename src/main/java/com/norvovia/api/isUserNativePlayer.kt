/*
 * Asks the server, via isNativeAppGray, whether this user and device combination should use the
 * native player, and returns any failure as an error BaseResponse instead of throwing.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

suspend fun isUserNativePlayer(
    zbId: String, userId: String, topicId: String, appVersion: String,
    playerVersion: String, brand: String, model: String, systemVersion: String
): BaseResponse<Boolean> = coroutineScope {
    try {
        val iApi = AppManager.getApiOf(AppManager.instance)
        // Each argument is sent under a key spelled like its parameter name.
        val map = mapOf("zbId" to zbId, "userId" to userId, "topicId" to topicId, "appVersion" to appVersion,
            "playerVersion" to playerVersion, "brand" to brand, "model" to model, "systemVersion" to systemVersion)
        iApi.isNativeAppGray(map).withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Rethrows as cancellation if the scope was cancelled meanwhile.
        ensureActive()
        e.toRequestErrorResponse()
    }
}
