/*
 * Sends the path and zbId to AppManager.scanAppCode and emits true on success, or false otherwise,
 * to IntentUtils.mIntentScanAppCodeFlow. A null zbId is sent as an empty string.
 */
package com.norvovia.utils

import com.norvovia.api.AppManager
import com.norvovia.bean.AppMatchLinkBean

suspend fun scanAppCodeRequest(path: String, bean: AppMatchLinkBean) {
    val map = hashMapOf<String, String>()
    map["path"] = path
    map["zbId"] = bean.zbId ?: ""
    val result = AppManager.scanAppCode(map)
    if (result.isSuccess()) {
        IntentUtils.mIntentScanAppCodeFlow.emit(true)
    } else {
        IntentUtils.mIntentScanAppCodeFlow.emit(false)
    }
}
