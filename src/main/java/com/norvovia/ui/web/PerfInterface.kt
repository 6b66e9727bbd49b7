/*
 * Receives log lines from page JavaScript and passes each non-empty one to the file logger. Both
 * references are weak, so the bridge keeps neither the fragment nor the logger alive, and lines
 * that arrive after the logger is collected are dropped.
 */
package com.norvovia.ui.web

import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import com.norvovia.utils.LogFileOutputUtils
import java.lang.ref.WeakReference

/**
 * 性能日志 JS 桥（仅调试开关开启时注册为 "PerfInterface"），把页面与原生的耗时记录写入性能日志文件。
 */
class PerfInterface(
    fragment: Fragment,
    logUtils: LogFileOutputUtils,
) {
    private val fragmentRef = WeakReference(fragment)
    private val logUtilsRef = WeakReference(logUtils)

    @JavascriptInterface
    fun log(msg: String?) {
        if (msg.isNullOrEmpty()) return
        logUtilsRef.get()?.logD(msg)
    }
}
