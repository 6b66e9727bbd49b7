/*
 * Downloads a file from a URL after requesting write-storage permission, then hands the saved file
 * to another app for viewing. downloadAndOpen checks the URL and permission. doDownloadFile builds
 * a unique name and starts the download in the activity's lifecycle scope. On success the file
 * opens through an ACTION_VIEW intent, and file URIs are first converted to FileProvider content
 * URIs. Failures are reported as toasts.
 */
package com.norvovia.ui.web

import tips.PermissionTip
import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.vellevik.lib_base.utils.FileDownloadUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.R
import permissions.PermissionRequester
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FileDownloadHelper {

    const val LOG_TAG = "FileDownloadHelper ==>"
    const val FILE_PROVIDER_SUFFIX = ".fileprovider"

    fun downloadAndOpen(activity: FragmentActivity, fileUrl: String?) {
        LogUtils2.info(LOG_TAG, "downloadAndOpen fileUrl = $fileUrl")
        if (fileUrl.isNullOrEmpty()) {
            activity.lifecycleScope.launch { ToastUtil.show("文件链接不能为空") }
            return
        }
        PermissionRequester.with(activity)
            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .interceptor(PermissionTip(R.string.writePermission_permission_request))
            .request { _, granted ->
                if (!granted) return@request
                doDownloadFile(activity, fileUrl)
            }
    }

    private fun doDownloadFile(activity: FragmentActivity, fileUrl: String) {
        var fileName = getFileNameFromUrl(fileUrl)
        // The timestamp prefix keeps repeated downloads of one URL from colliding, e.g. report.pdf
        // becomes <millis>_report.pdf.
        fileName = System.currentTimeMillis().toString() + "_" + fileName
        LogUtils2.info(LOG_TAG, "downloadAndOpen fileName = $fileName")
        activity.lifecycleScope.launch(Dispatchers.Main) { ToastUtil.show("开始下载...") }
        FileDownloadUtils.launchDownloadFile(
            coroutineScope = activity.lifecycleScope,
            url = fileUrl,
            fileName = fileName,
            onSuccess = { uri -> onDownloadSaved(activity, fileName, uri) },
            onError = { error -> onDownloadFailed(activity, error) },
        )
    }

    private fun onDownloadSaved(activity: FragmentActivity, fileName: String, uri: Uri) {
        ToastUtil.show("保存成功：$uri")
        openFileWithThirdParty(activity, uri, fileName)
    }

    private fun onDownloadFailed(activity: FragmentActivity, error: String) {
        activity.lifecycleScope.launch { ToastUtil.show("下载失败：$error") }
    }

    fun openFileWithThirdParty(activity: FragmentActivity, uri: Uri, fileName: String) {
        try {
            val mimeType = FileDownloadUtils.getMimeType(fileName).ifEmpty { "*/*" }
            // Content URIs pass through unchanged; file URIs are wrapped by FileProvider with
            // authority packageName + ".fileprovider", which must match the provider declared for
            // the app.
            val finalUri: Uri = if (uri.scheme == "content") {
                uri
            } else {
                // A URI with no path returns early, so nothing is opened and no toast is shown.
                val file = File(uri.path ?: return)
                FileProvider.getUriForFile(activity, activity.packageName + FILE_PROVIDER_SUFFIX, file)
            }
            Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(finalUri, mimeType)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            activity.lifecycleScope.launch { ToastUtil.show("无法打开文件：${e.message}") }
        }
    }

    fun getFileNameFromUrl(url: String): String {
        return try {
            val lastPathSegment = Uri.parse(url).lastPathSegment
            if (lastPathSegment.isNullOrEmpty() || !lastPathSegment.contains(".")) {
                "file_${System.currentTimeMillis()}"
            } else {
                lastPathSegment
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "file_${System.currentTimeMillis()}"
        }
    }
}
