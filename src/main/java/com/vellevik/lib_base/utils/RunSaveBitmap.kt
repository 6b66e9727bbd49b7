/*
 * Forwards a bitmap, its save target and its callbacks unchanged to FileDownloadUtils.saveBitmap.
 * Because it is private, only code in this file can call it.
 */
package com.vellevik.lib_base.utils

import android.graphics.Bitmap
import android.net.Uri

private suspend fun runSaveBitmap(bitmap: Bitmap,fileName: String,directoryName: String,onSucceed: ((uri: Uri) -> Unit)?,onFailure: ((String) -> Unit)?,onProgress: ((progressValue: Int) -> Unit)?){
    return FileDownloadUtils.saveBitmap(bitmap,fileName,directoryName,onSucceed,onFailure,onProgress)
}
