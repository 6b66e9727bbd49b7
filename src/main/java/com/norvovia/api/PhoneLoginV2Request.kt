/*
 * Logs in by phone. HttpParamsUtils turns the caller's body into the request parameters for
 * loginByPhone, and failures keep their message through withFailureMessage.
 */
package com.norvovia.api

import com.vellevik.lib_base.bean.CookieBean
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.utils.HttpParamsUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.onPhoneLoginV2(body: HashMap<String, String>): BaseResponse<CookieBean> {
    return try {
        val api = requireApi()
        val requestParams = HttpParamsUtils.getHttpParams(body)
        api.loginByPhone(requestParams).withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // A cancelled scope makes this throw, so only a live caller receives an error response
        // built from the exception.
        ensureActive()
        e.toRequestErrorResponse()
    }
}
