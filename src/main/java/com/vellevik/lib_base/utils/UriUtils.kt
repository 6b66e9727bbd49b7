package com.vellevik.lib_base.utils

import android.net.Uri
import android.provider.MediaStore
import com.vellevik.lib_base.base.AppContextHolder
import java.io.File

/** The file path behind a picked Uri. */
object UriUtils {
    /**
     * file: Uris give their path; content: Uris the media store's data column, or else a copy of
     * the content in the cache folder.
     */
    @JvmStatic
    fun getPath(uri: Uri?): String? {
        if (uri == null) return null
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        val resolver = AppContextHolder.getContext().contentResolver
        runCatching {
            resolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { c ->
                if (c.moveToFirst() && !c.isNull(0)) return c.getString(0)
            }
        }
        return runCatching {
            val copy = File(AppContextHolder.getContext().cacheDir, "picked_" + System.currentTimeMillis())
            resolver.openInputStream(uri)?.use { input -> copy.outputStream().use { input.copyTo(it) } } ?: return null
            copy.path
        }.getOrNull()
    }
}
