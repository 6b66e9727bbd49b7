/*
 * Exposes logRequest to page JavaScript, which accepts a string and discards it. The fragment and
 * log utility are kept only through weak references, and two separator lines are built lazily on
 * first use.
 */
package com.norvovia.ui.web

import android.webkit.JavascriptInterface
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import com.norvovia.utils.LogFileOutputUtils
import java.lang.ref.WeakReference

/* JS 日志桥接接口。
 */
@StabilityInferred(parameters = 0)
class WebLogJsInterface(
    fragment: Fragment,
    logUtils: LogFileOutputUtils,
) {
    /**
     * Each separator is a fixed 50-character line built once, when first read.
     */
    private val starLine: String by lazy { makeStarLine() }
    private val equalsLine: String by lazy { makeEqualsLine() }

    companion object {
        private fun makeStarLine(): String = "**************************************************"

        private fun makeEqualsLine(): String = "=================================================="
    }

    /**
     * Weak references stop this bridge object, once attached to a web view, from keeping the
     * fragment or the log utility in memory.
     */
    private val fragmentRef = WeakReference(fragment)
    private val logUtilsRef = WeakReference(logUtils)


    /** 空桥接方法。 */
    @Suppress("UNUSED_PARAMETER")
    @JavascriptInterface
    fun logRequest(request: String?) {
        // 故意留空
    }
}
