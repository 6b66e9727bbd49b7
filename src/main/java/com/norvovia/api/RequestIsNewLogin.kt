/*
 * Asks the API whether this is a new login and returns an IsNewLoginBean in a BaseResponse;
 * exceptions other than cancellation are reported as an error response.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.IsNewLoginBean
import com.norvovia.utils.HttpParamsUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.requestIsNewLogin(): BaseResponse<IsNewLoginBean> {
    return try {
        val api = AppManager.getApiOf(AppManager.instance)

        // The function takes no caller parameters, so getGeneralParams receives a fresh empty map.
        api.isNewLogin(HttpParamsUtils.getGeneralParams(HashMap<String, String>())).withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Request failures become an error response unless the scope was cancelled
        ensureActive()
        e.toRequestErrorResponse()
    }
}
