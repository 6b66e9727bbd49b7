package com.norvovia.utils

import android.webkit.WebView
import org.json.JSONObject

/**
 * 清空所有 localStorage（如需只清某 key 可用 removeItem）
 */
fun WebView.clearAllLocalStorage() {
    // Runs asynchronously on the current page and only clears storage for that page's origin. The
    // result is discarded.
    this.evaluateJavascript(
        """
        localStorage.clear();
        """.trimIndent(),
        null
    )
}

/**
 * 只删除指定 key 的 localStorage
 * @param key 要删除的 key
 */
fun WebView.deleteLocalStorageKey(key: String) {
    this.evaluateJavascript(
        """
        localStorage.removeItem(${JSONObject.quote(key)});
        """.trimIndent(),
        null
    )
}
