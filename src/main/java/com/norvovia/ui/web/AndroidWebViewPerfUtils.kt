/*
 * Builds a floating "collect logs" button for a fragment and makes it draggable; a tap without
 * dragging opens AndroidWebViewPerfDialog with the perf and network log writers. createPerfLog and
 * createNetworkLog each start a background cleanup of earlier days' files and then return a writer
 * for a new timestamped file in the h5view folder. The two inject functions read a script asset on
 * the IO dispatcher and return it as a "javascript:" string, or null if reading fails.
 * isPerfLogEnabled gates the feature on a stored preference.
 */
package com.norvovia.ui.web

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.utils.LogFileOutputUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

const val LOG_TAG = "Perf===>"
const val H5_VIEW_DIR = "h5view"

//设置按钮拖动
fun setupDraggableButton(
    fragment: Fragment,
    targetView: TextView,
    perf: LogFileOutputUtils,
    network: LogFileOutputUtils
) {
    // The fields keep the gesture state of this one button between events, and each ACTION_DOWN
    // resets them.
    targetView.setOnTouchListener(object : View.OnTouchListener {
        private var dragging = false
        private var downRawX = 0f
        private var downRawY = 0f
        private var downViewX = 0f
        private var downViewY = 0f
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // The parent's size bounds the drag, so without a View parent the event is not
            // consumed.
            val parent = v.parent as? View ?: return false
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = event.rawX
                    downRawY = event.rawY
                    downViewX = v.x
                    downViewY = v.y
                    dragging = false
                    // Returning true on DOWN is what makes the view receive the later MOVE and UP
                    // events.
                    return true
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downRawX
                    val dy = event.rawY - downRawY

                    // A 4dp slop separates a tap from a drag; at density 2.0 that is 8px, so a 5px
                    // jitter still counts as a tap.
                    if (!dragging && (abs(dx) > dpToPx(4) || abs(dy) > dpToPx(4))) {
                        dragging = true
                    }
                    if (dragging) {
                        // coerceAtLeast(0) keeps the range valid when the view is larger than its
                        // parent, because coerceIn throws if max is below min.
                        val maxX = (parent.width - v.width).coerceAtLeast(0)
                        val maxY = (parent.height - v.height).coerceAtLeast(0)
                        // The position is the start position plus the total offset since DOWN;
                        // e.g. downViewX 100, dx 30, parent 500, view 120 gives maxX 380 and x
                        // 130.
                        v.x = (downViewX + dx).coerceIn(0f, maxX.toFloat())
                        v.y = (downViewY + dy).coerceIn(0f, maxY.toFloat())
                    }
                    return true
                }

                MotionEvent.ACTION_UP -> {
                    // Only a gesture that never passed the slop opens the dialog; other actions
                    // such as CANCEL fall through and return false.
                    if (!dragging) {
                        AndroidWebViewPerfDialog(fragment, perf, network).show()
                        v.performClick()
                    }
                    return true
                }
            }
            return false
        }
    })
}

fun createFloatingButton(
    fragment: Fragment,
    perf: LogFileOutputUtils,
    network: LogFileOutputUtils
): TextView {
    return TextView(fragment.requireContext()).apply {
        text = "收集日志"
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#FFFFFF"))
        textSize = 13f
        setPadding(
            dpToPx(14),
            dpToPx(8),
            dpToPx(14),
            dpToPx(8)
        )
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = dpToPx(18).toFloat()
            setColor(Color.parseColor("#007AFF"))
            setStroke(dpToPx(1), Color.parseColor("#FFFFFF"))
        }
        elevation = dpToPx(4).toFloat()
        // These params and the bottom-end gravity only take effect when the caller adds the button
        // to a FrameLayout.
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.BOTTOM or Gravity.END
        }
        // 拖拽支持
        setupDraggableButton(fragment, this, perf, network)
    }
}

fun createNetworkLog(): LogFileOutputUtils {
    // Cleanup runs in its own coroutine and is not awaited, so the new file is created while old
    // ones may still be deleted.
    deleteOldNetworkLog()
    val simpleDate = SimpleDateFormat(
        "yyyyMMdd_HHmmss",
        Locale.getDefault()
    ).format(Date())

    // The name starts with today's yyyyMMdd, which keeps it out of the cleanup's delete condition.
    return LogFileOutputUtils("network_$simpleDate.log", H5_VIEW_DIR)
}


fun createPerfLog(): LogFileOutputUtils {
    deleteOldPerfLog()
    val simpleDate = SimpleDateFormat(
        "yyyyMMdd_HHmmss",
        Locale.getDefault()
    ).format(Date())
    return LogFileOutputUtils("perf_$simpleDate.log", H5_VIEW_DIR)
}

/**
 * 删除非当天的网络日志
 */
fun deleteOldNetworkLog() {
    // Files whose names start with this prefix are kept; any other file starting with "network_"
    // is deleted.
    val today = "network_${
        java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.getDefault())
            .format(java.util.Date())
    }"
    // The scope is never stored or cancelled, and any error is swallowed, so cleanup can fail
    // without any sign.
    CoroutineScope(Dispatchers.IO).launch {
        try {
            File(AppContextHolder.getContext().externalCacheDir, H5_VIEW_DIR).let { h5ViewDir ->
                if (!h5ViewDir.exists()) return@launch
                if (h5ViewDir.isDirectory) {
                    // listFiles returns null on an I/O error, and then nothing is deleted.
                    h5ViewDir.listFiles()?.forEach { file ->
                        if (file.name.startsWith("network_") && !file.name.startsWith(today)) {
                            file.delete()
                        }
                    }
                }
            }
        } catch (e: Throwable) {
        }
    }
}

/**
 * 删除非当天的性能日志
 */
fun deleteOldPerfLog() {
    // Same rule as the network cleanup, but for files starting with "perf_".
    val today = "perf_${
        java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.getDefault())
            .format(java.util.Date())
    }"
    CoroutineScope(Dispatchers.IO).launch {
        try {
            File(AppContextHolder.getContext().externalCacheDir, H5_VIEW_DIR).let { h5ViewDir ->
                if (!h5ViewDir.exists()) return@launch
                if (h5ViewDir.isDirectory) {
                    h5ViewDir.listFiles()?.forEach { file ->
                        if (file.name.startsWith("perf_") && !file.name.startsWith(today)) {
                            file.delete()
                        }
                    }
                }
            }
        } catch (e: Throwable) {
        }
    }
}

/**
 * toInt truncates, so fractional results round down; e.g. 1dp at density 1.5 gives 1px.
 */
fun dpToPx(dp: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        AppContextHolder.getContext().resources.displayMetrics
    ).toInt()
}

suspend fun injectNetworkJS(): String? {
    var js: String? = null
    val networkJsPath = "network_logger.js"
    // Asset reading runs off the main thread; js is assigned inside and read after withContext
    // returns.
    withContext(Dispatchers.IO) {
        try {
            js = AppContextHolder.getContext().assets
                .open(networkJsPath)
                .bufferedReader()
                .use { it.readText() }
                .trimIndent()
                .let { "javascript:$it" }
        } catch (e: Exception) {
            LogUtils2.i(LOG_TAG, "injectNetworkJS e = ${e.stackTrace}")
        }
        // A null or empty result here means the asset could not be read.
        LogUtils2.f(LOG_TAG, "injectNetworkJS js isNullOrEmpty = ${js.isNullOrEmpty()}")
    }
    return js
}


suspend fun injectPerformanceJS(): String? {
    var js: String? = null
    val performanceJsPath = "perf_interface_logger.js"
    withContext(Dispatchers.IO) {
        try {
            js = AppContextHolder.getContext().assets
                .open(performanceJsPath)
                .bufferedReader()
                .use { it.readText() }
                .trimIndent()
                .let { "javascript:$it" }
        } catch (e: Exception) {
            LogUtils2.i(LOG_TAG, "injectPerformanceJS e = ${e.stackTrace}")
        }
        LogUtils2.f(LOG_TAG, "injectPerformanceJS js isNullOrEmpty = ${js.isNullOrEmpty()}")
    }
    return js
}

fun isPerfLogEnabled(): Boolean {
    // The stored preference value is returned unchanged.
    return VzanSPUtils.isDebugWebWithinDay
}
