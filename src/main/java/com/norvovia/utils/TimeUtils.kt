/*
 * Formats the current time in the default locale, building a new SimpleDateFormat on each call.
 */
package com.norvovia.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 时间格式化 */
object TimeUtils {
    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

    /** 当前时间，yyyy-MM-dd HH:mm:ss */
    fun getNowTime(): String = SimpleDateFormat(PATTERN, Locale.getDefault()).format(Date())
}
