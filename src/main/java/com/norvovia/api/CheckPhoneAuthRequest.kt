/*
 * Requests phone-auth data for one zbId from a bare map, without the shared HTTP params, and
 * returns failures other than cancellation as an error response.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.CheckPhoneAuthDataBean
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException

internal suspend fun checkPhoneAuthRequest(zbId: String): BaseResponse<CheckPhoneAuthDataBean?> =
    try {
        MineManager.api.checkPhoneAuthSceneNonLive(hashMapOf<String, String>("zbId" to zbId))
            .withFailureMessage()
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Exception) {
        // Throws if the coroutine was cancelled meanwhile, so cancellation is never reported as a
        // request error.
        currentCoroutineContext().ensureActive()
        throwable.toRequestErrorResponse()
    }
