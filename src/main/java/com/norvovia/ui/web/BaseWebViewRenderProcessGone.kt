/*
 * Destroys the fragment's WebView and forces a full refresh, switching to the main dispatcher
 * first so both steps run on the UI thread.
 */
package com.norvovia.ui.web

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun handleRenderProcessGoneOnMain(fragment: BaseWebViewFragment<*, *>) {
    withContext(Dispatchers.Main) {
        fragment.destroyWebView(fragment.destroyWebAtScreenshot)
        fragment.toRefresh(true)
    }
}
