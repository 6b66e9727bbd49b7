/*
 * Fetches a list of main-page product id strings, with the caller's map turned into request
 * parameters by HttpParamsUtils.getHttpParams.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.requestResponse
import com.norvovia.utils.HttpParamsUtils

suspend fun HomeManager.getMainPageProductIds(body: HashMap<String, String>): BaseResponse<List<String>> {
    return requestResponse {
        api.getMainPageProductIds(HttpParamsUtils.getHttpParams(body))
    }
}
