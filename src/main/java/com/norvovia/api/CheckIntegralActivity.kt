/*
 * Suspending HomeManager extension that asks the service whether the integral activity is enabled,
 * wrapped by requestResponse.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.requestResponse
import com.norvovia.utils.HttpParamsUtils

/**
 * 检查积分任务是否开启
 */
suspend fun HomeManager.checkIntegralActivity(body: HashMap<String, String>): BaseResponse<Any> =
    requestResponse {
        // The raw body is first converted by HttpParamsUtils.getHttpParams.
        val params = HttpParamsUtils.getHttpParams(body)
        service.checkIntegralActivity(params)
}
