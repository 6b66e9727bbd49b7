/*
 * Fetches business manager info with no parameters, and converts exceptions other than
 * cancellation into an error BaseResponse instead of throwing them.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.BusinessManagerInfoBean
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.requestBusinessManagerInfo(): BaseResponse<BusinessManagerInfoBean?> = try {
    AppManager.getApiOf(AppManager.instance).getBusinessManagerInfo().withFailureMessage()
} catch (e: CancellationException) {
    // Catching this as an ordinary error would let the coroutine run on after being cancelled.
    throw e
} catch (e: Exception) {
    ensureActive()
    e.toRequestErrorResponse()
}
