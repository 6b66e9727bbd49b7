/*
 * Saves message settings by sending a caller-built JSON string as the request body. It returns the
 * settings response, or an error response when the request throws.
 */
package com.norvovia.api

import com.vellevik.lib_base.bean.MsgSettingBean
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun CoroutineScope.saveMsgSetting(json: String): BaseResponse<MsgSettingBean> {
    return try {
        val api = requireApi()
        // The JSON text is sent exactly as given, with no validation, under the UTF-8 JSON media
        // type parsed from this literal.
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        api.saveMsgSetting(body).withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ensureActive()
        e.toRequestErrorResponse()
    }
}
