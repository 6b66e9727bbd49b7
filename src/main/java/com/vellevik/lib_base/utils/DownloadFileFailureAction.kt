/*
 * Passes a fixed download-failure message to the optional failure callback when invoked; a null
 * callback does nothing.
 */
package com.vellevik.lib_base.utils

import kotlinx.coroutines.CoroutineScope

internal class DownloadFileFailureAction(
    private val onFailure: ((String) -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) { onFailure?.invoke("download file failure!") }
}
