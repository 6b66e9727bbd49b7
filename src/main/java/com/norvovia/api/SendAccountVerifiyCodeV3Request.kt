/*
 * Returns a suspend lambda that, when invoked, runs the body through HttpParamsUtils.getHttpParams
 * and posts it to the account verify-code endpoint. Failures other than cancellation come back as
 * an error BaseResponse rather than as an exception.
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

fun CoroutineScope.sendAccountVerifiyCodeV3Request(
    body: HashMap<String, String>
): suspend () -> BaseResponse<Any> {
    return {
        try {
            val api = AppManager.getApiOf(AppManager.instance)
            val params = HttpParamsUtils.getHttpParams(body)
            api.sendAccountVerifyCode(params).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // If the receiver scope was cancelled in the meantime, this throws instead of
            // returning an error response.
            ensureActive()
            e.toRequestErrorResponse()
        }
    }
}
