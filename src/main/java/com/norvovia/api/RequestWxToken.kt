/*
 * Requests a Wx token as a WxTokenBean, passing the caller's map to getWxToken unchanged, and maps
 * any exception other than cancellation to an error BaseResponse.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.WxTokenBean
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.requestWxToken(param: Map<String, String>): BaseResponse<WxTokenBean> {
    return try {
        val api = AppManager.getApiOf(AppManager.instance)

        api.getWxToken(param).withFailureMessage()
    } catch (e: CancellationException) {
        // Rethrown so the generic Exception branch below never swallows cancellation.
        throw e
    } catch (e: Exception) {
        // Request failures become an error response unless the scope was cancelled
        ensureActive()
        e.toRequestErrorResponse()
    }
}
