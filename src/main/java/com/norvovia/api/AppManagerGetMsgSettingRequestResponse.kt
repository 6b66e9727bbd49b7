/*
 * Loads the message settings by passing the caller's body map unchanged to viewMsgSetting;
 * failures other than cancellation come back as an error response, while cancellation is rethrown.
 */
package com.norvovia.api

import com.vellevik.lib_base.bean.MsgSettingBean
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun AppManager.requestMsgSetting(body: HashMap<String, String>): BaseResponse<MsgSettingBean> = try {
    getApiOf(instance).viewMsgSetting(body).withFailureMessage()
} catch (c: CancellationException) {
    // Rethrown as is, so a cancelled caller stops instead of receiving an error response.
    throw c
} catch (e: Exception) {
    // A failure caused by cancellation must not turn into an error response
    coroutineContext.ensureActive()
    e.toRequestErrorResponse()
}
