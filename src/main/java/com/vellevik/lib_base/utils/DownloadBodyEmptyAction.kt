/*
 * Passes a fixed empty-body message to the optional failure callback when invoked; a null callback
 * does nothing.
 */
package com.vellevik.lib_base.utils

import kotlinx.coroutines.CoroutineScope

internal class DownloadBodyEmptyAction(
    private val onFailure: ((String) -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) { onFailure?.invoke("body is empty!") }
}
