/*
 * Encodes the bitmap as JPEG into memory, then passes those bytes to FileDownloadUtils.saveFile
 * together with the file name, the directory and all three callbacks, unchanged.
 */
package com.vellevik.lib_base.utils

import android.graphics.Bitmap
import android.net.Uri
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

internal suspend fun compressAndSaveBitmap(bitmap: Bitmap,fileName: String,directoryName: String,onSucceed: ((uri: Uri) -> Unit)?,onFailure: ((String) -> Unit)?,onProgress: ((progressValue: Int) -> Unit)?){
    ByteArrayOutputStream().use {
        // Quality 100 is the highest JPEG setting, and the whole encoded image sits in memory
        // before saving starts.
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,it)
        ByteArrayInputStream(it.toByteArray()).use {
            FileDownloadUtils.saveFile(it,fileName,directoryName,onSucceed,onFailure,onProgress)
        }
    }
}
