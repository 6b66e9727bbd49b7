/*
 * Sends the caller's map to the broadcast reminder switch endpoint and returns its BaseResponse,
 * converting exceptions other than cancellation into an error response.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.BroadcastReminderSwitchBean
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.requestAppBroadcastReminderSwitch(body: HashMap<String, String>): BaseResponse<BroadcastReminderSwitchBean?> = try {
    AppManager.getApiOf(AppManager.instance).getBroadcastReminderSwitch(body).withFailureMessage()
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    // If the receiver scope was cancelled meanwhile, this throws cancellation instead of returning
    // the error response.
    ensureActive()
    e.toRequestErrorResponse()
}
