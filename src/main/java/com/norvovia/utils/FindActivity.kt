package com.norvovia.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** 从 Context（可能被 ContextWrapper 包装）中找到所属 Activity，找不到时返回 null */
fun findActivity(context: Context?): Activity? {
    // Walks down the wrapper chain: a ContextThemeWrapper around an Activity yields that Activity,
    // and a context that is neither ends the loop with null.
    var current = context
    while (current != null) {
        if (current is Activity) return current
        current = (current as? ContextWrapper)?.baseContext
    }
    return null
}
