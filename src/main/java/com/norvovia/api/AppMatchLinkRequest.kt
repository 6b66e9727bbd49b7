/*
 * Fetches the app match link for the given body. When the lookup fails and the body carries a link
 * containing both fixed marker phrases, it shows a toast with the response code and message and
 * rereads the clipboard. Cancellation is rethrown, and any other exception becomes an error
 * response.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.vellevik.lib_base.utils.ClipboardHelper
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.bean.AppMatchLinkBean
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.onAppMatchLink(body: HashMap<String, String>): BaseResponse<AppMatchLinkBean> {
    return try {
        val api = requireApi()
        val response = api.getAppMatchLink(body)
        // A failed lookup of a shared passphrase link is reported to the user
        if (!response.isSuccess() && body.containsKey("link")) {
            // containsKey only proves the key exists, so a mapped null falls back to an empty
            // string, which contains neither marker, and no toast is shown.
            val link = body["link"] ?: ""
            if (link.contains("复制文案到") && link.contains("app打开观看")) {
                ToastUtil.showToast("口令失败:code = " + response.code + " msg = " + response.msg)
                ClipboardHelper.INSTANCE.readClipboardText(true)
            }
        }
        response.withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // If the scope was cancelled while the request was failing, ensureActive throws
        // CancellationException instead of returning an error response.
        ensureActive()
        e.toRequestErrorResponse()
    }
}
