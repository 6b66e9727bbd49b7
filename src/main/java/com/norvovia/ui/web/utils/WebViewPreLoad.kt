/*
 * Warms up the web engine once per process. The init block runs on first access to the object,
 * which calling warmUp provides, and builds either a TBS or a system WebView depending on the
 * stored setting.
 */
package com.norvovia.ui.web.utils

import android.webkit.WebView
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.VzanSPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object WebViewPreLoad {
    init {
        WebView.getCurrentWebViewPackage()
        if (VzanSPUtils.isWebTbs())
            preLoadTBSWebView()
        else
            preLoadSystemWebView()
    }

    private fun preLoadSystemWebView() {
        val context = AppContextHolder.getAppContext()
        // The throwaway view enables JavaScript and loads about:blank; the coroutine below
        // destroys it on the main dispatcher after 3000 ms.
        val webView = WebView(context).apply {
            settings.javaScriptEnabled = true
            loadUrl("about:blank")
        }

        // 释放内存
        CoroutineScope(Dispatchers.Main).launch {
            delay(3000) // 等待3秒后销毁
            webView.destroy()
        }
    }

    private fun preLoadTBSWebView() {
        val context = AppContextHolder.getAppContext()
        val webView = com.tencent.smtt.sdk.WebView(context).apply {
            settings.javaScriptEnabled = true
            loadUrl("about:blank")
        }
        // 释放内存
        CoroutineScope(Dispatchers.Main).launch {
            delay(3000) // 等待3秒后销毁
            webView.destroy()
        }
    }
    fun warmUp() {
        // 空实现：调用时触发 init 中的预热
    }
}
