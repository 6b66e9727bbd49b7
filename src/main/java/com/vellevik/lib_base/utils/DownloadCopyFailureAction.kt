/*
 * Passes the copy-failure message to the optional failure callback;
 * DownloadNestedCopyFailureAction sends identical text.
 */
package com.vellevik.lib_base.utils

import kotlinx.coroutines.CoroutineScope

internal class DownloadCopyFailureAction(
    private val onFailure: ((String) -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) { onFailure?.invoke("copy file failure!") }
}
