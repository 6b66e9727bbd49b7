/*
 * Reports download progress from a shared counter that is read only at invoke time, so each call
 * reflects the latest downloaded byte count.
 */
package com.vellevik.lib_base.utils

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class DownloadProgressAction(
    private val onProgress: ((Int) -> Unit)?,
    private val currentDownloadedSize: Ref.LongRef,
    private val contentLength: Long
) : suspend (CoroutineScope) -> Unit {
    /**
     * For example, 256 of 1024 bytes gives 0.25 × 90 = 22.5, which toInt truncates to 22.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The download itself covers 0..90 percent of the reported progress.
        onProgress?.invoke((currentDownloadedSize.element.toFloat() / contentLength * 90).toInt())
    }
}
