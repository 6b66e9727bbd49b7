/*
 * Formats the current time with a pattern the caller supplies, using the default locale.
 */
package com.norvovia.utils

import java.text.SimpleDateFormat
import java.util.Locale

class DateUtil {
    companion object{
        val YYYY_MM_DD_HH_mm_ss_SSSS = "yyyy-MM-dd HH:mm:ss SSSS"

        fun getDateString(format : String) : String{
            // A new formatter is built on every call.
            return   SimpleDateFormat(format, Locale.getDefault()).format( System.currentTimeMillis())
        }
    }
}
