/*
 * Returns a suspend lambda that wraps the given authorization code in a single-entry map under the
 * key "code", runs it through HttpParamsUtils.getHttpParams and sends it to the WeChat auth
 * endpoint, yielding a CookieBean-typed response.
 */
package com.norvovia.api

import com.vellevik.lib_base.bean.CookieBean
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.utils.HttpParamsUtils

import java.util.HashMap
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

fun CoroutineScope.wechatAuthRequest(code: String): suspend () -> BaseResponse<CookieBean> {
    return {
        try {
            val api = AppManager.getApiOf(AppManager.instance)
            val body = HashMap<String, String>().apply { put("code", code) }
            val params = HttpParamsUtils.getHttpParams(body)
            api.wechatAuth(params).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // This checks the extension's receiver scope, not the coroutine that invoked the
            // lambda, so cancelling that scope turns a failure into a cancellation rather than an
            // error response.
            ensureActive()
            e.toRequestErrorResponse()
        }
    }
}
