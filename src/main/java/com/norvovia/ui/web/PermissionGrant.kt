/*
 * Answers a WebView permission request by first uploading a report, then granting only the
 * protected-media resource on the main thread.
 */
package com.norvovia.ui.web

import android.webkit.PermissionRequest
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.uploadtool.LogUploadInfoUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 上报 DRM 权限请求，并在主线程仅授予网页请求中的受保护媒体资源，其余拒绝。
 */
fun grantPermissionRequest(fragment: BaseWebViewFragment<*, *>, scope: CoroutineScope, request: PermissionRequest) {
    try {
        //上传客户端结果
        LogUploadInfoUtils.uploadInfo(7012,"0",0L,"DRM_ERROR，原因：获取RESOURCE_PROTECTED_MEDIA_ID权限")
        scope.launch(Dispatchers.Main) {
            // For example, a request for video capture and protected media grants protected media
            // alone. A request without protected media is denied outright.
            val granted = request.resources.filter { it == PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID }.toTypedArray()
            if (granted.isNotEmpty()) request.grant(granted) else request.deny()
        }
    } catch (e: Exception) {
        // Failures here are logged and reported with the exception message.
        LogUtils2.info(fragment.LOG_TAG, "onPermissionRequest grant error: ${e.message}")
        LogUploadInfoUtils.uploadInfo(7012,"0",0L,"DRM_ERROR，失败原因：onPermissionRequest grant error: ${e.message}")
    }
}
