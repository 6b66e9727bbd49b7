/*
 * Turns each emitted fraction into a white status-bar colour whose alpha tracks the value, and
 * requests dark status-bar icons.
 */
package com.norvovia.components

import android.graphics.Color
import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat
import kotlinx.coroutines.flow.FlowCollector

/**
 * 状态栏透明度收集器
 *
 * @param window 窗口
 */
class StatusBarAlphaCollector<T>(private val window: Window) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Example: 0.5 gives 127, and out-of-range values are clamped, so 1.4 gives 255.
        val alphaValue = ((value as Number).toFloat() * 255).toInt().coerceIn(0, 255)
        // 1. 设置状态栏颜色
        window.statusBarColor = Color.argb(alphaValue, 255, 255, 255)
        // 2. 设置浅色模式
        WindowInsetsControllerCompat(window, window.decorView).apply { isAppearanceLightStatusBars = true }
    }
}
