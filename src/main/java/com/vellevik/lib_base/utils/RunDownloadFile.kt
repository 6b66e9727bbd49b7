/*
 * Forwards a download request, with its optional headers and callbacks, unchanged to
 * FileDownloadUtils.downloadFile. Because it is private, only code in this file can call it.
 */
package com.vellevik.lib_base.utils

import android.net.Uri

private suspend fun runDownloadFile(url: String,fileName: String,directoryName: String,onSucceed: ((uri: Uri) -> Unit)?,onFailure: ((String) -> Unit)?,onProgress: ((progressValue: Int) -> Unit)?,header: Map<String, String>?){
    return FileDownloadUtils.downloadFile(url,fileName,directoryName,onSucceed,onFailure,onProgress,header)
}
