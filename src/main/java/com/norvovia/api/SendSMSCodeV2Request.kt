/*
 * Returns a suspend lambda that posts the body, processed by HttpParamsUtils.getHttpParams, to the
 * login verify-code endpoint and yields a String-typed response. Nothing is sent until the lambda
 * is called.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.utils.HttpParamsUtils

import java.util.HashMap
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

fun CoroutineScope.sendSMSCodeV2Request(
    body: HashMap<String, String>
): suspend () -> BaseResponse<String> {
    return {
        try {
            val api = AppManager.getApiOf(AppManager.instance)
            val params = HttpParamsUtils.getHttpParams(body)
            api.sendLoginVerifyCode(params).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            // Any other exception becomes a BaseResponse value, so the caller checks one result
            // type instead of catching exceptions.
            e.toRequestErrorResponse()
        }
    }
}
