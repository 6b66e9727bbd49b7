package com.norvovia.utils

/**
 * 应用日志：写入外部缓存目录的 norvovia 日志文件（设置页可分享给微信）；记录应用的崩溃
 */
object AppCrashMonitorManager {
    val mLogFileOutput: LogFileOutputUtils by lazy { LogFileOutputUtils("norvovia") }

    /** Writes each uncaught exception (time, thread, stack trace) to the log, then hands it to the handler there before. */
    fun init() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            mLogFileOutput.logE("uncaught exception in thread ${thread.name}:\n${e.stackTraceToString()}")
            previous?.uncaughtException(thread, e)
        }
    }
}
