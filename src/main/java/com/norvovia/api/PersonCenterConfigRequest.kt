/*
 * Requests the personal center configuration for one zbId with type fixed to "1", returning the
 * JSON unparsed; failures other than cancellation come back as an error response.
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

internal suspend fun MineManager.personCenterConfig(
    scope: CoroutineScope,
    zbId: String
): BaseResponse<JsonElement> {
    return try {
        val params = HttpParamsUtils.getHttpParams(
            hashMapOf<String, String>(
                "zbId" to zbId,
                "type" to "1"
            )
        )
        // Any non-cancellation exception from building the params or from this call is handled
        // below, after checking that the passed scope is still active.
        apiOf().getPersonalConfig(params)
            .withFailureMessage()
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        scope.ensureActive()
        cause.toRequestErrorResponse()
    }
}
