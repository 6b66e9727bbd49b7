/*
 * Reads the status bar height from the platform's dimen resource, or 0 when it is absent, and
 * converts pixels to dp.
 */
package com.norvovia.utils

import android.app.Activity
import android.content.Context

/** 状态栏高度与像素换算 */
object StatusBarUtil {

    /** 状态栏高度（px），取系统 dimen status_bar_height */
    fun getStatusBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Adds 0.5 before truncating, so the result is rounded: 77 px at density 3 gives 26.
     */
    fun pxToDp(context: Context, px: Int): Int =
        (px / context.resources.displayMetrics.density + 0.5f).toInt()
}
