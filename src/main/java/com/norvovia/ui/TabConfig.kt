/*
 * Describes one bottom tab: its tag, both icon states, the views it updates, a factory that
 * creates its Fragment on demand, and optional reselect and back-press hooks.
 */
package com.norvovia.ui

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.ansen.shape.AnsenTextView

data class TabConfig(
    var tag: String,
    @DrawableRes val iconSelected: Int,
    @DrawableRes val iconNormal: Int,
    val imageView: ImageView,
    val textView: AnsenTextView,
    val fragmentProvider: () -> Fragment,      // 懒加载Fragment
    val refreshOnReselect: Boolean = true,
    val isShowTab: Boolean = true,
    val onReselect: ((Fragment) -> Unit)? = null ,
    val backHandler: ((Fragment) -> Boolean)? = null
)
