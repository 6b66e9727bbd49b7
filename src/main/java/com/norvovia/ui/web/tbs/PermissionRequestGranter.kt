/*
 * Answers a WebView permission request by granting only the protected-media resource. It logs an
 * upload record first, then decides on the main thread. A failure in the upload or launch calls is
 * logged and uploaded under the same code.
 */
package com.norvovia.ui.web.tbs

import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.uploadtool.LogUploadInfoUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun grantPermissionRequest(
    fragment: BaseTbsWebViewFragment<*, *>,
    request: PermissionRequest,
    scope: CoroutineScope
) {
    try {
        LogUploadInfoUtils.uploadInfo(
            7012,
            "0",
            0L,
            "TBS-DRM_ERROR，原因：获取RESOURCE_PROTECTED_MEDIA_ID权限"
        )
        scope.launch(Dispatchers.Main) {
            // Keeps only RESOURCE_PROTECTED_MEDIA_ID. If the request has no resources or none of
            // them match, the request is denied. Otherwise only the matched entries are granted.
            val resources = request.resources
                ?.filter { it == PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID }
                ?.toTypedArray()
            if (resources.isNullOrEmpty()) {
                request.deny()
            } else {
                request.grant(resources)
            }
        }
    } catch (e: Exception) {
        // The catch covers only the synchronous calls. Work inside the launched block runs later
        // and is not covered here.
        LogUtils2.i(fragment.getLogTag(), "onPermissionRequest grant error: ${e.message}")
        LogUploadInfoUtils.uploadInfo(
            7012,
            "0",
            0L,
            "TBS-DRM_ERROR，失败原因：onPermissionRequest grant error: ${e.message}"
        )
    }
}
