/*
 * Builds a deferred call that sends the given body, passed through
 * HttpParamsUtils.getGeneralParams, to the scan-app-code endpoint and yields a
 * MsgSettingBean-typed response. Nothing is sent until the returned suspend lambda is invoked, and
 * each invocation makes a fresh request.
 */
package com.norvovia.api

import com.vellevik.lib_base.bean.MsgSettingBean
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.utils.HttpParamsUtils

import java.util.HashMap
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

fun CoroutineScope.scanAppCodeRequest(body: HashMap<String, String>): suspend () -> BaseResponse<MsgSettingBean> {
    return {
        try {
            val api = AppManager.getApiOf(AppManager.instance)
            val params = HttpParamsUtils.getGeneralParams(body)
            api.scanAppCode(params).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }
}
