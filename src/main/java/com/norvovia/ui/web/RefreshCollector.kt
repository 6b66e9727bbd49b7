/*
 * Refreshes the web fragment on every emission from a Boolean flow. The emitted value is ignored.
 */
package com.norvovia.ui.web

import kotlinx.coroutines.flow.FlowCollector

/**
 * 收到刷新通知时刷新页面。
 */
class RefreshCollector(
    private val fragment: BaseWebViewFragment<*, *>
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) = handleRefresh(value)

    suspend fun handleRefresh(changed: Boolean) {
        fragment.toRefresh()

    }
}
