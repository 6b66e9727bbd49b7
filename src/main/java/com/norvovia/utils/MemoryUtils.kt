/*
 * Builds plain-text diagnostics about memory and WebView state. It reports the JVM heap, native
 * heap and system memory of the current process, the resident and virtual sizes of WebView-like
 * processes read from /proc, and the system WebView and X5 kernel versions. getFullMemoryReport
 * joins three of these sections, and the JavaScript snippet is a separate source string for a page
 * to evaluate. Byte counts are turned into megabytes by integer division, so anything under 1 MB
 * shows as 0. Failures while reading a process status or a version are written into the text
 * rather than thrown.
 */
package com.norvovia.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import android.webkit.WebView
import com.tencent.smtt.sdk.QbSdk
import java.io.BufferedReader
import java.io.FileReader

object MemoryUtils {

    /**
     * 获取应用内存信息
     */
    fun getAppMemoryInfo(context: Context): String {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // 1. JVM 堆内存
        val runtime = Runtime.getRuntime()
        // Long byte counts are divided twice by 1024 and truncated, so 1,572,863 bytes becomes 1
        // MB.
        val maxMemory = runtime.maxMemory() / 1024 / 1024      // 最大可用
        val totalMemory = runtime.totalMemory() / 1024 / 1024  // 当前分配
        val freeMemory = runtime.freeMemory() / 1024 / 1024    // 空闲
        // Computed from the already truncated megabyte values, so it can differ by one from the
        // exact figure: 10.2 MB allocated and 2.9 MB free give 10 − 2 = 8, not 7.
        val usedMemory = totalMemory - freeMemory               // 已使用

        // 2. 系统内存
        val memInfo = android.app.ActivityManager.MemoryInfo()
        am.getMemoryInfo(memInfo)
        val availMem = memInfo.availMem / 1024 / 1024
        val lowMemory = memInfo.lowMemory

        // No line break comes before the final margin marker, so the low-memory line and the
        // closing rule come out on one line.
        return """
            |===应用内存信息===
            |JVM最大内存：${maxMemory}-MB
            |JVM已分配内存：${totalMemory}-MB
            |JVM空闲内存：${freeMemory}-MB
            |JVM已使用内存：${usedMemory}-MB
            |Native堆大小：${Debug.getNativeHeapSize() / 1024 / 1024}-MB
            |Native堆已分配：${Debug.getNativeHeapAllocatedSize() / 1024 / 1024}-MB
            |Native堆空闲：${Debug.getNativeHeapFreeSize() / 1024 / 1024}-MB
            |系统可用内存：${availMem}-MB
            |低内存状态：${if (lowMemory) "是" else "否"}|==================
        """.trimMargin()
    }

    /**
     * 获取完整的内存报告
     */
    fun getFullMemoryReport(context: Context): String {
        // Every call queries the process list and the WebView versions again, and blank lines
        // separate the three sections.
        return """
            ${getAppMemoryInfo(context)}
            
            ${getWebViewProcessMemory(context)}
            
            ${getWebViewVersionInfo()}
        """.trimIndent()
    }

    /**
     * JavaScript 代码：获取 H5 侧内存信息
     */
    fun getH5MemoryInfoScript(): String {
        // Each field falls back to 'N/A' when its performance object is absent. userAgent is cut
        // to 100 characters and always gets '...' appended, even when it is shorter.
        return """
            (function() {
                var memory = performance.memory;
                var timing = performance.timing;
                var navigation = performance.navigation;
                
                var result = {
                    // 内存信息（Chrome/Edge 支持）
                    usedJSHeapSize: memory ? (memory.usedJSHeapSize / 1024 / 1024).toFixed(2) + ' MB' : 'N/A',
                    totalJSHeapSize: memory ? (memory.totalJSHeapSize / 1024 / 1024).toFixed(2) + ' MB' : 'N/A',
                    jsHeapSizeLimit: memory ? (memory.jsHeapSizeLimit / 1024 / 1024).toFixed(2) + ' MB' : 'N/A',
                    
                    // 页面加载时间
                    pageLoadTime: timing ? (timing.loadEventEnd - timing.navigationStart) + ' ms' : 'N/A',
                    domReadyTime: timing ? (timing.domContentLoadedEventEnd - timing.navigationStart) + ' ms' : 'N/A',
                    
                    // 资源数量
                    resourceCount: performance.getEntriesByType('resource').length,
                    
                    // 页面信息
                    url: window.location.href,
                    title: document.title,
                    userAgent: navigator.userAgent.substring(0, 100) + '...'
                };
                
                return JSON.stringify(result);
            })();
        """.trimIndent()
    }

    /**
     * 获取 WebView 内存使用
     * @param webViewInfo 附加到报告中的 WebView 信息
     */
    fun getWebViewMemoryUsage(webViewInfo: String): String {
        val runtime = Runtime.getRuntime()
        // This measures the app's whole JVM heap in use, not a WebView's share, and stays in bytes
        // until it is divided below.
        val usedMemory = runtime.totalMemory() - runtime.freeMemory()
        // webViewInfo is inserted as is, and the closing rule follows it on the same line because
        // no line break separates them.
        return """
            |===WebView内存使用===
            |当前内存使用：${usedMemory / 1024 / 1024}-MB
            |$webViewInfo|======================
        """.trimMargin()
    }

    /**
     * 获取 WebView 进程内存占用
     */
    fun getWebViewProcessMemory(context: Context): String {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // runningAppProcesses may be null, and the safe call below then gives a null list, which
        // the emptiness check treats like no match.
        val processes = am.runningAppProcesses

        // 找到 WebView 相关进程
        val webViewProcesses = processes?.filter { proc ->
            proc.processName.contains(":webview_") ||
                    proc.processName.contains(":sandboxed_process")
        }

        if (webViewProcesses.isNullOrEmpty()) return "未找到 WebView 进程"

        return buildString {
            append("===WebView 进程内存===\n")
            webViewProcesses.forEach { proc ->
                val pid = proc.pid
                val processName = proc.processName
                // readProcessStatus already turns its own errors into text, so an unreadable
                // status file appears inside the entry and not through this catch.
                try {
                    val memInfo = readProcessStatus(pid)
                    append("进程: $processName (PID: $pid)\n")
                    append("$memInfo\n")
                } catch (e: Exception) {
                    append("进程: $processName (PID: $pid) - 读取失败: ${e.message}\n")
                }
            }
        }
    }

    /**
     * 获取 WebView 版本信息
     */
    fun getWebViewVersionInfo(): String {
        return buildString {
            append("===WebView 版本信息===\n")

            // 1. 系统 WebView
            try {
                // The package can be null, in which case both fields print 'null'.
                val systemWebView = WebView.getCurrentWebViewPackage()
                append("系统 WebView:\n")
                append("  包名: ${systemWebView?.packageName}\n")
                append("  版本: ${systemWebView?.versionName}\n")
            } catch (e: Exception) {
                append("系统 WebView: 获取失败 - ${e.message}\n")
            }

            // 2. X5 内核
            try {
                // Each engine has its own try block, so a failure in the X5 query still keeps the
                // system WebView section.
                val isX5 = QbSdk.isX5Core()
                val version = QbSdk.getTbsVersion(null)
                append("X5 内核:\n")
                append("  是否使用 X5: $isX5\n")
                append("  版本号: $version\n")
            } catch (e: Exception) {
                append("X5 内核: 获取失败 - ${e.message}\n")
            }
        }
    }

    /**
     * 解析 /proc/[pid]/status 获取内存信息
     */
    private fun readProcessStatus(pid: Int): String {
        return try {
            // The whole status file is read, but only the VmRSS and VmSize lines are kept, each
            // with its kernel label and unit, for example 'VmRSS:  51200 kB'.
            val reader = BufferedReader(FileReader("/proc/$pid/status"))
            val lines = reader.readLines()
            reader.close()

            // A missing line becomes a labelled N/A, so the result always holds both lines.
            val vmRss = lines.find { it.startsWith("VmRSS:") } ?: "VmRSS: N/A"
            val vmSize = lines.find { it.startsWith("VmSize:") } ?: "VmSize: N/A"

            "$vmRss\n$vmSize"
        } catch (e: Exception) {
            "读取失败: ${e.message}"
        }
    }
}
