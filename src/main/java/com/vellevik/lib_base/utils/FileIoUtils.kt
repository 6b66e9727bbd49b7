package com.vellevik.lib_base.utils

import java.io.Closeable
import java.io.File
import java.io.IOException

/** File copy and close helpers for the image and download utilities. */
object FileIoUtils {

    /** Copies src to dst, replacing dst; false when the copy fails. */
    @JvmStatic
    fun copyFile(src: File, dst: File): Boolean = try {
        src.inputStream().use { input -> dst.outputStream().use { input.copyTo(it) } }
        true
    } catch (e: IOException) {
        e.printStackTrace()
        false
    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (_: IOException) {
        }
    }
}
