/*
 * Turns a count of downloaded bytes into a whole-number percentage for the progress callback.
 */
package com.vellevik.lib_base.utils

import kotlin.jvm.internal.Ref

internal fun reportProgress(onProgress: ((progressValue: Int) -> Unit)?,copyCurrentDownloadedSize: Ref.LongRef,contentLength: Long){
    // A zero or negative length means the total is unknown, so nothing is reported rather than
    // dividing by zero.
    if (contentLength <= 0L) return
    // The float division keeps the fraction: 512 of 2048 bytes gives 25, where Long division would
    // give 0.
    onProgress?.invoke((copyCurrentDownloadedSize.element.toFloat() / contentLength * 100).toInt() )
}
