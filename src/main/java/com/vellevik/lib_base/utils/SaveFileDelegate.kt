/*
 * Starts a coroutine in the receiver scope that passes the stream, names and callbacks to
 * FileDownloadUtils.saveFile, and returns without waiting for it.
 */
package com.vellevik.lib_base.utils

import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.saveFile(
    inputStream: InputStream,
    fileName: String,
    directoryName: String,
    onSucceed: Succeed,
    onFailure: Failure,
    onProgress: Progress
) {
    launch {
        FileDownloadUtils.saveFile(
            inputStream,
            fileName,
            directoryName,
            onSucceed,
            onFailure,
            onProgress
        )
    }
}
