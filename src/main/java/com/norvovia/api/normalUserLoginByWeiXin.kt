/*
 * Logs a user in through loginByWeixin, builds the params from the caller's body with
 * HttpParamsUtils, and returns the cookie data as a BaseResponse.
 */
package com.norvovia.api

import com.vellevik.lib_base.bean.CookieBean
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.utils.HttpParamsUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

suspend fun normalUserLoginByWeiXin(body: HashMap<String, String>): BaseResponse<CookieBean> = coroutineScope {
    try {
        // 使用单例的Api实例
        val iApi = AppManager.getApiOf(AppManager.instance)
        // 获取接口请求参数
        val prams: HashMap<String, String> = HttpParamsUtils.getHttpParams(body)
        iApi.loginByWeixin(prams).withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // If the scope was cancelled during the failed request, ensureActive throws, so callers
        // see the cancellation rather than an error response.
        ensureActive()
        e.toRequestErrorResponse()
    }
}
