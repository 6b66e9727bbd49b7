/*
 * Requests member level details for one zbId and returns the JSON unparsed, so callers read fields
 * from the JsonElement themselves.
 */
package com.norvovia.api

import com.google.gson.JsonElement
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.utils.HttpParamsUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException

internal suspend fun MineManager.memberLevelDetail(
    scope: CoroutineScope,
    zbId: String
): BaseResponse<JsonElement> {
    return try {
        // The key here is lowercase "zbid", unlike the "zbId" sent by the pay record and config
        // requests.
        val params = HttpParamsUtils.getHttpParams(
            hashMapOf<String, String>("zbid" to zbId)
        )
        apiOf().getMemberLevelDetail(params)
            .withFailureMessage()
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        // Throws if the passed scope was cancelled meanwhile, so a cancellation showing up as
        // another exception is not reported as a request error.
        scope.ensureActive()
        cause.toRequestErrorResponse()
    }
}
