// Stand-in for jenly1314 LogX (not served): formatted debug logging to logcat.
package com.king.logx

import android.util.Log
import com.king.logx.logger.LogFormat

object LogX {
    private var format = LogFormat.PRETTY

    fun format(format: LogFormat): LogX {
        this.format = format
        return this
    }

    fun d(message: String) {
        Log.d("LogX", if (format == LogFormat.PRETTY) "│ $message" else message)
    }
}
