/*
 * Logs a user in by phone through loginByPhoneV2 and returns the cookie data as a BaseResponse,
 * with request exceptions mapped to an error response.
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

suspend fun  normalUserLoginByPhoneV2(body: HashMap<String, String>): BaseResponse<CookieBean> = coroutineScope {
    try {
        val iApi = AppManager.getApiOf(AppManager.instance)
        // The caller's body goes through HttpParamsUtils.getHttpParams, and its result is what
        // gets sent.
        val prams: HashMap<String, String> = HttpParamsUtils.getHttpParams(body)
        iApi.loginByPhoneV2(prams).withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ensureActive()
        e.toRequestErrorResponse()
    }
}
