/*
 * Fetches the network script and stores it on the fragment, even when it is null or empty. It runs
 * the script in the WebView only when it has content.
 */
package com.norvovia.ui.web.tbs

import com.norvovia.ui.web.injectNetworkJS

internal suspend fun injectNetworkJs(fragment: BaseTbsWebViewFragment<*, *>) {
    val js = injectNetworkJS()
    fragment.networkJs = js
    if (js.isNullOrEmpty()) return
    fragment.getWebView()?.evaluateJavascript(js, null)
}
