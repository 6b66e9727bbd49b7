package com.vellevik.lib_base.utils

import android.content.Context
import java.io.File
import java.util.Locale

/** The app's cache (size and clearing) and the way back to its first screen. */
object HomeService {
    @JvmStatic
    fun getCacheSize(context: Context): String {
        val bytes = cacheDirs(context, all = true).sumOf { size(it) }
        return when {
            bytes >= 1024L * 1024 * 1024 -> String.format(Locale.US, "%.2fGB", bytes / (1024.0 * 1024 * 1024))
            bytes >= 1024L * 1024 -> String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024))
            bytes >= 1024L -> String.format(Locale.US, "%.2fKB", bytes / 1024.0)
            else -> "${bytes}B"
        }
    }

    /** Empties the app's internal and external cache folders. */
    @JvmStatic
    fun clearCache(context: Context) = cacheDirs(context, all = false).forEach { clear(it) }

    /** Also empties the compiled-code cache. */
    @JvmStatic
    fun clearAllCache(context: Context) = cacheDirs(context, all = true).forEach { clear(it) }

    /** Finishes every activity above the first one of the task. */
    @JvmStatic
    fun navigateHome(context: Context?) {
        ActivityStackUtils.getActivityList().drop(1).forEach { it.finish() }
    }

    private fun cacheDirs(context: Context, all: Boolean): List<File> =
        listOfNotNull(context.cacheDir, context.externalCacheDir, if (all) context.codeCacheDir else null)

    private fun size(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { size(it) } ?: 0L else file.length()

    private fun clear(dir: File) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
