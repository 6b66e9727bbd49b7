/*
 * Fetches the home-page integral activity list as PointsMallBean items, running the caller's map
 * through HttpParamsUtils.getHttpParams before the request.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.requestResponse
import com.norvovia.bean.PointsMallBean
import com.norvovia.utils.HttpParamsUtils

suspend fun HomeManager.getMainIntegralActivityList(body: HashMap<String, String>): BaseResponse<List<PointsMallBean>> {
    return requestResponse {
        api.getMainIntegralActivityList(HttpParamsUtils.getHttpParams(body))
    }
}
