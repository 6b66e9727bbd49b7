package com.norvovia.bean

import android.view.View
import androidx.core.view.WindowInsetsCompat

/**
 * 一次 onApplyWindowInsets 的视图与 insets。
 */
data class ApplyWindowInsetsBean(
    val v: View,
    val insets: WindowInsetsCompat,
)
