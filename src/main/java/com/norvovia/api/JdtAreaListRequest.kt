/*
 * Loads the area list through getCommonAreaList and takes no parameters. The API lookup and the
 * call share one try block, so an exception from either becomes an error response unless the
 * coroutine has been cancelled.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.JdtAreaBean
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun getJdtAreaList(): BaseResponse<List<JdtAreaBean>> {
    return try {
        val api = AppManager.getApiOf(AppManager.instance)
        api.getCommonAreaList().withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        currentCoroutineContext().ensureActive()
        e.toRequestErrorResponse()
    }
}
