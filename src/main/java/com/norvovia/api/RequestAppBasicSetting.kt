/*
 * Fetches the app basic settings and turns any failure other than cancellation into an error
 * BaseResponse, so callers get a value instead of an exception.
 */
package com.norvovia.api

import com.vellevik.lib_base.bean.AppBasicSettingBean
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.requestAppBasicSetting(): BaseResponse<AppBasicSettingBean?> = try {
    AppManager.getApiOf(AppManager.instance).getAppBasicSetting().withFailureMessage()
} catch (e: CancellationException) {
    // Rethrown so coroutine cancellation keeps propagating rather than becoming an error response.
    throw e
} catch (e: Exception) {
    ensureActive()
    e.toRequestErrorResponse()
}
