/*
 * Collects a refresh flow. Each emitted value makes handleRefreshSignal reload the fragment's web
 * page.
 */
package com.norvovia.ui.web.tbs

import kotlinx.coroutines.flow.FlowCollector

internal class RefreshCollector(
    private val fragment: BaseTbsWebViewFragment<*, *>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        handleRefreshSignal(value)
    }

    suspend fun handleRefreshSignal(refresh: Boolean) {
        fragment.reload()
    }
}
