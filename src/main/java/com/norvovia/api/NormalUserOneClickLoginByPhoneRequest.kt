/*
 * Performs a one-click phone login. The token goes into a fresh parameter map, and the general
 * parameters built from that map are sent to oneClickLogin, which yields a cookie response.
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

suspend fun CoroutineScope.normalUserOneClickLoginByPhone(loginToken: String): BaseResponse<CookieBean> {
    return try {
        val api = requireApi()
        val params = hashMapOf<String, String>()
        params["loginToken"] = loginToken
        // The return value is not used, so this call affects the request only through any change
        // it makes to params before getGeneralParams reads the map.
        HttpParamsUtils.getHttpParams(params)
        val response = api.oneClickLogin(HttpParamsUtils.getGeneralParams(params))
        response.withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ensureActive()
        e.toRequestErrorResponse()
    }
}
