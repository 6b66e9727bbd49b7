/*
 * Suspending HomeManager extension returning a list of id strings, wrapped by requestResponse.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.requestResponse
import com.norvovia.utils.HttpParamsUtils

suspend fun HomeManager.getCategoryVisibleTpIds(body: HashMap<String, String>): BaseResponse<List<String>> =
    requestResponse {
        // The body is converted with HttpParamsUtils.getHttpParams first.
        val params = HttpParamsUtils.getHttpParams(body)
        // The service's getCategoryVisibleTpIds endpoint returns the ids.
        service.getCategoryVisibleTpIds(params)
}
