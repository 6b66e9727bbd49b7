/*
 * Fetches the mini video category list from a caller-supplied host and turns any failure other
 * than cancellation into an error response.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.CategoryBean
import com.norvovia.utils.HttpParamsUtils
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.getMiniVideoTypeList(domain: String?, body: HashMap<String, String>): BaseResponse<out List<CategoryBean>> = try {
    // A null domain becomes an empty prefix, and trailing slashes are trimmed, so "host/" and
    // "host" both give exactly one slash before liveajax.
    HomeManager.apiOf().getCategoryListByUrl("${domain.orEmpty().trimEnd('/')}/liveajax/GetMiniVideoTypeList", HttpParamsUtils.getHttpParams(body)).withFailureMessage()
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    ensureActive()
    e.toRequestErrorResponse()
}
