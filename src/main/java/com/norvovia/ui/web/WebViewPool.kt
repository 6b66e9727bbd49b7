/*
 * Keeps a small stock of preconfigured WebViews so pages can open without creating one on demand.
 * prewarmAsync fills the stock on the main thread up to pageSize. obtain hands one out or creates
 * a fresh one. recycle resets a finished view and either returns it to the stock or destroys it.
 * The shared deque has no locking, so obtain and recycle are expected to run on the main thread,
 * like prewarm.
 */
package com.norvovia.ui.web

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import com.vellevik.lib_base.utils.LogUtils2

/**
 * WebView 预热池
 *
 * 提前创建 WebView 并缓存，使用时直接从池中取出
 */
object WebViewPool {
    
    /**
     * Both prewarm and recycle fill the pool only up to this count. With 1, a second view recycled
     * while one is already pooled is destroyed.
     */
    const val pageSize = 1
    
    /**
     * Used as a stack: views are added at the end and removeLastOrNull takes from the end.
     */
    private val webViewPool = ArrayDeque<WebView>()
    
    private val mainHandler = Handler(Looper.getMainLooper())
    
    /**
     * 预热 WebView
     */
    private fun prewarm(context: Context) {
        try {
            // 使用 ApplicationContext 创建 WebView
            val appContext = context.applicationContext
            // 补足预热池容量
            val needCount = pageSize - webViewPool.size
            repeat(needCount) {
                val webView = createWebView(appContext)
                webViewPool.add(webView)
            }
            if (needCount > 0) {
                LogUtils2.logInfo("WebViewPool", "WebView 预热完成，当前池大小: ${webViewPool.size}")
            }
        } catch (e: Exception) {
            LogUtils2.logError("WebViewPool", "预热 WebView 失败: ${e.message}")
        }
    }
    
    /**
     * 获取预热好的 WebView（如果没有则创建新的）
     */
    fun obtain(context: Context): WebView {
        return webViewPool.removeLastOrNull()?.also {
            // The blank page loaded on recycle has committed by now, so earlier pages can be dropped.
            it.clearHistory()
            LogUtils2.logInfo("WebViewPool", "从预热池获取 WebView，剩余: ${webViewPool.size}")
        } ?: run {
            LogUtils2.logWarn("WebViewPool", "预热池为空，现场创建 WebView")
            createWebView(context)
        }
    }
    
    /**
     * 创建并配置 WebView
     */
    private fun createWebView(context: Context): WebView {
        // Every view, pooled or created on demand, gets identical settings. This includes
        // JavaScript, DOM storage, zoom without on-screen controls, and a fixed 100% text zoom.
        return WebView(context).apply {
            settings.apply {
                // JavaScript 相关
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true
                
                // 缓存策略
                cacheMode = WebSettings.LOAD_DEFAULT
                
                // 编码
                defaultTextEncodingName = "UTF-8"
                
                // 渲染优化
                useWideViewPort = true
                loadWithOverviewMode = true
                
                // 支持缩放
                @Suppress("DEPRECATION")
                run {
                    setSupportZoom(true)
                    builtInZoomControls = true
                    displayZoomControls = false
                }
                
                // 文本缩放
                textZoom = 100
            }
            
            // 预加载空白页
            loadUrl("about:blank")
        }
    }
    
    /**
     * 异步预热（投递到主线程执行）
     */
    fun prewarmAsync(context: Context) {
        // Posting defers the work and keeps WebView creation on the main thread, which WebView
        // requires.
        mainHandler.post {
            prewarm(context)
        }
    }

    /**
     * 回收 WebView：池未满时放回池中，否则销毁。
     */
    fun recycle(webView: WebView) {
        try {
            // Stopping first keeps the old page from finishing after the reset. The blank load is
            // asynchronous, so obtain clears history once more later.
            webView.stopLoading()
            webView.loadUrl("about:blank")
            webView.clearHistory()

            (webView.parent as? ViewGroup)?.removeView(webView)

            // 池未满时回收，否则销毁
            if (webViewPool.size < pageSize) {
                // A pooled view has been detached from any parent above, so the next obtain can
                // add it to a new layout.
                webViewPool.add(webView)
                LogUtils2.logInfo("WebViewPool", "WebView 回收到池，当前池大小: ${webViewPool.size}")
            } else {
                // Destroyed only when the pool already holds pageSize views.
                webView.destroy()
            }
        } catch (e: Exception) {
            // On any failure during reset, the view is not pooled and destroy is attempted. An
            // exception from that destroy call is ignored.
            LogUtils2.logWarn("WebViewPool", "WebView 回收失败(已销毁或不可用): ${e.message}")
            try {
                webView.destroy()
            } catch (_: Exception) {
            }
        }
    }
}
