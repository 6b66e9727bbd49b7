/*
 * Passes the copy-failure message to the optional failure callback; DownloadCopyFailureAction
 * sends identical text.
 */
package com.vellevik.lib_base.utils

import kotlinx.coroutines.CoroutineScope

internal class DownloadNestedCopyFailureAction(
    private val onFailure: ((String) -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) { onFailure?.invoke("copy file failure!") }
}
