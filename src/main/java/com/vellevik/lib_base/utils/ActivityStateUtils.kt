/*
 * Writes one debug line per activity creation and destruction through LogUtils2, and notes when a
 * creation restores saved state.
 */
package com.vellevik.lib_base.utils

import android.app.Activity
import android.os.Bundle

/** Logs which activities are created (fresh or restored) and destroyed. */
object ActivityStateUtils {
    private const val TAG = "ActivityState"

    @JvmStatic
    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // With two arguments, LogUtils2 uses TAG as the tag and the rest as the message.
        LogUtils2.d(TAG, "${activity.javaClass.simpleName} created" + if (savedInstanceState != null) " (restored)" else "")
    }

    @JvmStatic
    fun onActivityDestroyed(activity: Activity) {
        LogUtils2.d(TAG, "${activity.javaClass.simpleName} destroyed")
    }
}
