/*
 * Hands the Uri captured at construction to the optional success callback when invoked, and does
 * nothing if that callback is null.
 */
package com.vellevik.lib_base.utils

import android.net.Uri
import kotlinx.coroutines.CoroutineScope

internal class DownloadSucceedAction(
    private val onSucceed: ((Uri) -> Unit)?,
    private val uri: Uri
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) { onSucceed?.invoke(uri) }
}
