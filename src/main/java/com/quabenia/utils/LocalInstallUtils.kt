package com.quabenia.utils

import android.net.Uri
import com.tencent.tinker.lib.tinker.TinkerInstaller
import com.vellevik.lib_base.base.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Installs a patch file picked on the device (the settings page's hidden local install). */
object LocalInstallUtils {
    /** Copies the picked file into the patch folder; null when it can't be read. */
    suspend fun prepareInstallFile(uri: Uri): String? = withContext(Dispatchers.IO) {
        val context = AppContextHolder.getContext()
        runCatching {
            val dir = File(context.externalCacheDir ?: context.cacheDir, "tinker").apply { mkdirs() }
            val target = File(dir, "local_patch.apk")
            context.contentResolver.openInputStream(uri)?.use { input ->
                target.outputStream().use { input.copyTo(it) }
            } ?: return@runCatching null
            target.path
        }.getOrNull()
    }

    fun installApk(path: String) {
        TinkerInstaller.onReceiveUpgradePatch(AppContextHolder.getContext(), path)
    }
}
