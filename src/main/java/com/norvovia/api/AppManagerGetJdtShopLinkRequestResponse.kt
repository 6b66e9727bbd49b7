/*
 * Fetches the shop link through the API from getApiOf(instance) and returns the result of
 * withFailureMessage; any exception other than cancellation is turned into a BaseResponse, so
 * callers never see a throw.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.JdtShopLinkBean
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun AppManager.requestJdtShopLink(): BaseResponse<JdtShopLinkBean> = try {
    getApiOf(instance).getJdtShopLink().withFailureMessage()
} catch (c: CancellationException) {
    // CancellationException is a subclass of Exception, so this branch must come first or the
    // generic branch would swallow cancellation.
    throw c
} catch (e: Exception) {
    // A failure caused by cancellation must not turn into an error response
    coroutineContext.ensureActive()
    e.toRequestErrorResponse()
}
