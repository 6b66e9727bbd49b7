/*
 * Requests the in-use template, wrapping the call so ordinary failures come back as an error
 * response while cancellation still propagates.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.InuseTemplateBean
import com.norvovia.utils.HttpParamsUtils
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.getInUseTemplate(body: HashMap<String, String>): BaseResponse<InuseTemplateBean> {
    return try {
        // The request result passes through withFailureMessage before it is returned. A thrown
        // exception skips that step and goes to the catch clauses.
        HomeManager.api.getInUseTemplate(
            HttpParamsUtils.getHttpParams(body),
        ).withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ensureActive()
        e.toRequestErrorResponse()
    }
}
