/*
 * Waits 500 ms, then ends the pull-to-refresh state if the fragment has a refresh layout.
 */
package com.norvovia.ui.web.tbs

import kotlinx.coroutines.delay

internal suspend fun refreshAfterDelay(fragment: BaseTbsWebViewFragment<*, *>) {
    delay(500L)
    fragment.getRefreshLayout()?.finishRefresh()
}
