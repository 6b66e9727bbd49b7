/*
 * Builds a JSON request for one page of after-sale phone records and posts it through
 * MineManager.api.getAfterSalePhonePage. Any exception other than cancellation is turned into an
 * error response by toRequestErrorResponse.
 */
package com.norvovia.api

import com.google.gson.Gson
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.MineAfterSalePhonePageBean
import com.norvovia.utils.HttpParamsUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun CoroutineScope.pageAfterSalePhoneRequest(
    zbId: String,
    pageIndex: Int,
    pageSize: Int,
    provinceCode: String?,
    cityCode: String?,
    searchKey: String?
) = try {
    val params = hashMapOf<String, Any>(
        "zbId" to zbId,
        "pageIndex" to pageIndex,
        "pageSize" to pageSize
    ).apply {
        // Province and city codes are sent as numbers only when they are non-blank and parse as
        // Long. For example, "110000" is sent as 110000, while "abc" or "  " is left out instead
        // of failing.
        provinceCode?.takeIf { it.isNotBlank() }?.toLongOrNull()?.let { put("provinceCode", it) }
        cityCode?.takeIf { it.isNotBlank() }?.toLongOrNull()?.let { put("cityCode", it) }
        searchKey?.takeIf { it.isNotBlank() }?.let { put("searchKey", it) }
    }
    val httpParamBean = HttpParamsUtils.getHttpAnyParams(params)
    val parmsJson = Gson().toJson(httpParamBean)
    val requestBody = parmsJson.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    MineManager.api
        .getAfterSalePhonePage(requestBody)
        .withFailureMessage()
} catch (t: CancellationException) {
    // Rethrowing keeps coroutine cancellation propagating instead of turning it into an error
    // response.
    throw t
} catch (t: Exception) {
    // If the scope was cancelled meanwhile, this throws, so a cancelled caller never receives an
    // error result.
    ensureActive()
    t.toRequestErrorResponse()
}
