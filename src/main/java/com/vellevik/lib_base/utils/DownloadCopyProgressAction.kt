/*
 * Reports copy progress from a shared counter that is read only at invoke time, so each call
 * reflects the latest copied byte count.
 */
package com.vellevik.lib_base.utils

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class DownloadCopyProgressAction(
    private val onProgress: ((Int) -> Unit)?,
    private val copyCurrentDownloadedSize: Ref.LongRef,
    private val contentLength: Long
) : suspend (CoroutineScope) -> Unit {
    /**
     * For example, 512 of 1024 bytes copied gives 0.5 × 10 = 5, which is reported as 95.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Copying covers the remaining 90..100 percent of the reported progress.
        onProgress?.invoke((copyCurrentDownloadedSize.element.toFloat() / contentLength * 10).toInt() + 90)
    }
}
