/*
 * Joins using an invite code by posting it to joinJdt on the API from AppManager, and turns thrown
 * request errors into an error BaseResponse.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.JoinJdtBean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

suspend fun joinJdt(inviteCode:String): BaseResponse<JoinJdtBean> = coroutineScope {
    try {
        val iApi: LiveApiService = AppManager.getApiOf(AppManager.instance)
        val param: HashMap<String, String> =hashMapOf("inviteCode" to inviteCode)
        iApi.joinJdt(param).withFailureMessage()
    } catch (e: CancellationException) {
        // Cancellation is rethrown first so that the generic catch below never swallows it.
        throw e
    } catch (e: Exception) {
        ensureActive()
        e.toRequestErrorResponse()
    }
}
