/*
 * Requests the bottom navigation settings for one zbid, sent as a single-entry map, with the same
 * cancellation-aware error handling as the other request helpers.
 */
package com.norvovia.api

import com.vellevik.lib_base.bean.BottomNaviGaSettingBean
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.requestBottomNaviGaSetting(zbid: String): BaseResponse<BottomNaviGaSettingBean?> = try {
    AppManager.getApiOf(AppManager.instance).getBottomNavigaSetting(mapOf("zbid" to zbid)).withFailureMessage()
} catch (e: CancellationException) {
    // Cancellation is not treated as a request failure, so the coroutine stops as asked.
    throw e
} catch (e: Exception) {
    ensureActive()
    e.toRequestErrorResponse()
}
