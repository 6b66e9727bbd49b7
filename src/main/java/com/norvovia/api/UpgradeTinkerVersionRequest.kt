/*
 * Returns a suspend lambda that queries the hotfix-version endpoint, sending the app's package
 * name, a hard-coded base version string and the stored user id. Unlike the other requests, the
 * map goes to the API as built, without passing through HttpParamsUtils.
 */
package com.norvovia.api

import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.bean.TinkerUpdateInfo

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

fun CoroutineScope.upgradeTinkerVersionRequest(): suspend () -> BaseResponse<TinkerUpdateInfo?> {
    return {
        try {
            val api = AppManager.getApiOf(AppManager.instance)
            // The map allows null values, so whatever getUserId returns, null included, is put in
            // unchanged.
            val body = mutableMapOf<String, String?>().apply {
                put("packageName", AppContextHolder.getContext().packageName)
                this["baseVersion"] = "26.09.14.144222"
                this["userId"] = VzanSPUtils.getUserId()
            }
            api.checkHotfixVersion(body).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }
}
