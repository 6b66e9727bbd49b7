/*
 * Posts a JSON body asking for coupon base info for a zbId and a list of line types, returning the
 * raw JSON element. The map passes through HttpParamsUtils.getHttpAnyParams, is serialised with
 * Gson and sent as UTF-8 JSON; failures become error responses while cancellation propagates.
 */
package com.norvovia.api

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.utils.HttpParamsUtils
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.CancellationException

internal suspend fun getCouponCountRequest(zbId: String, lineTypes: List<*>): BaseResponse<JsonElement?> {
    return try {
        // zbId "75999" is sent as "0"
        val zbIdForRequest = if (zbId == "75999") "0" else zbId
        // The Any-valued map lets the lineTypes list sit beside strings; state, getVer and source
        // are always sent as these fixed strings.
        val params = HttpParamsUtils.getHttpAnyParams(
            hashMapOf<String, Any>(
                "zbId" to zbIdForRequest,
                "lineTypes" to lineTypes,
                "state" to "3",
                "getVer" to "1",
                "source" to "0",
            ),
        )
        // Gson writes the lineTypes list as a JSON array, e.g. listOf(1, 2) becomes [1,2].
        val body = Gson().toJson(params).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        MineManager.api.getUserCouponBaseInfo(body).withFailureMessage()
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Exception) {
        currentCoroutineContext().ensureActive()
        throwable.toRequestErrorResponse()
    }
}
