package com.norvovia.utils

/**
 * 应用日志：写入外部缓存目录的 norvovia 日志文件（设置页可分享给微信）
 */
object AppCrashMonitorManager {
    val mLogFileOutput: LogFileOutputUtils by lazy { LogFileOutputUtils("norvovia") }
}
