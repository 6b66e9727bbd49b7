/*
 * Fetches the injection script and stores it on the fragment even when null, but runs it only when
 * it is non-empty.
 */
package com.norvovia.ui.web

/**
 * 页面开始加载时取得注入脚本，记录到 fragment 并在 WebView 中执行。
 */
suspend fun injectNetworkJs(fragment: BaseWebViewFragment<*, *>) {
    val jsScript = injectNetworkJS()
    fragment.setInjectScriptOf(jsScript)
    if (!jsScript.isNullOrEmpty()) {
        fragment.webView?.evaluateJavascript(jsScript, null)
    }
}
