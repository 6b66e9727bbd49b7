/*
 * Waits 500 ms, then finishes the refresh on the refresh layout if one exists.
 */
package com.norvovia.ui.web

import kotlinx.coroutines.delay

/**
 * 延迟 500ms 后操作刷新控件。
 */
suspend fun refreshAfterDelay(fragment: BaseWebViewFragment<*, *>) {
    delay(500)
    fragment.getRefreshLayout()?.finishRefresh()
}
