/*
 * Sends the focus save through the saveFocus endpoint after HttpParamsUtils prepares body, turning
 * non-cancellation failures into an error response.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.utils.HttpParamsUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal suspend fun CoroutineScope.saveFocusRequest(body: HashMap<String, String>): BaseResponse<Any> =
    try {
        HomeManager.apiOf().saveFocus(HttpParamsUtils.getHttpParams(body)).withFailureMessage()
    } catch (ex: CancellationException) {
        throw ex
    } catch (ex: Exception) {
        // Checks cancellation again, since an exception may arrive just as the scope is cancelled.
        ensureActive()
        ex.toRequestErrorResponse()
    }
