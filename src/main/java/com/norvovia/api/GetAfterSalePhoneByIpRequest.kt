/*
 * Fetches the after-sale phone for a zbId, passing the id through HttpParamsUtils.getHttpParams
 * before the call; the reply gets withFailureMessage applied and a thrown exception becomes an
 * error response.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.MineAfterSalePhoneByIpBean
import com.norvovia.utils.HttpParamsUtils
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException

internal suspend fun getAfterSalePhoneByIpRequest(zbId: String): BaseResponse<MineAfterSalePhoneByIpBean?> = try {
    MineManager.api.getAfterSalePhoneByIp(HttpParamsUtils.getHttpParams(hashMapOf("zbId" to zbId))).withFailureMessage()
} catch (throwable: CancellationException) {
    // Cancellation must escape untouched; catching it below as an Exception would hide it.
    throw throwable
} catch (throwable: Exception) {
    currentCoroutineContext().ensureActive()
    throwable.toRequestErrorResponse()
}
