/*
 * Writes timestamped, ANSI-colored log lines to one file under the app's external cache directory,
 * using a background coroutine that drains an unbounded channel. Each logX call formats a line on
 * the caller's thread and hands it to writeLog. writeLog checks that a target file can be resolved
 * and then enqueues the line. The writer started in init opens the file once, writes the queued
 * tasks in order, and stops when close() closes the channel. The companion's cleanOldFiles, and
 * the delete, size and read helpers, find the file through the same folder rules as getLogFile.
 */
package com.norvovia.utils

import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.LogUtils2
import java.io.File
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.onFailure

/**
 * fileName is normalized into a ".log" name; folderName is relative to externalCacheDir, and when
 * it is empty the cache root itself is used.
 */
class LogFileOutputUtils(val fileName: String, val folderName: String = "") {

    companion object {
        private const val TAG = "LogFileOutputUtils ===>"

        /**
         * Each formatted line starts with one of these color prefixes and ends with ANSI_RESET, so
         * a color never carries over into the next line in a terminal.
         */
        const val ANSI_RESET = "\u001B[0m"
        const val LOG_D = "\u001B[34m"
        const val LOG_E = "\u001B[31m"
        const val LOG_I = "\u001B[32m"
        const val LOG_V = "\u001B[37m"
        const val LOG_W = "\u001B[33m"

        /**
         * 清理日志文件夹中“最后修改时间”早于指定小时数的日志文件。
         *
         * @param folderName   文件夹名（与构造函数中保持一致），为空则直接使用 externalCacheDir
         * @param maxAgeHours  保留最近多少小时内的文件，例如 24 表示保留最近 24 小时，其余全部删除
         * @return             实际删除的文件数量
         */
        @JvmStatic
        fun cleanOldFiles(
            folderName: String,
            maxAgeHours: Int,
        ): Int {
            return try {
                // When there is no external cache directory, nothing is scanned and the result is
                // 0.
                val baseDir = AppContextHolder.getContext().externalCacheDir ?: return 0
                val realFolder =
                    if (folderName.isNotEmpty()) File(
                        baseDir,
                        folderName
                    ) else baseDir
                if (!realFolder.exists() || !realFolder.isDirectory) {
                    return 0
                }

                val now = System.currentTimeMillis()
                // For example, 24 hours gives 24 * 3600 * 1000 = 86,400,000 ms.
                val maxAgeMillis = maxAgeHours * 3600 * 1000L

                var deleted = 0
                // When listFiles returns null, the loop is skipped and the count stays 0.
                realFolder.listFiles()?.forEach { file ->
                    try {
                        // 只处理文件，不碰子文件夹
                        if (!file.isFile) return@forEach

                        val lastModified = file.lastModified()
                        val age = now - lastModified

                        // The comparison is strict, so a file exactly at the limit is kept; a file
                        // with a future timestamp has a negative age and is also kept.
                        if (age > maxAgeMillis) {
                            if (file.delete()) {
                                deleted++
                                LogUtils2.info(TAG, "cleanOldFiles deleted: ${file.name}")
                            } else {
                                LogUtils2.warn(TAG, "cleanOldFiles failed to delete: ${file.name}")
                            }
                        }
                    } catch (e: Exception) {
                        // The catch is per file, so one failing file does not stop the rest from
                        // being checked.
                        LogUtils2.error(
                            TAG,
                            "cleanOldFiles error processing file ${file.name}: ${e.message}"
                        )
                    }
                }

                LogUtils2.info(
                    TAG,
                    "cleanOldFiles folder=$folderName, maxAgeHours=$maxAgeHours, deleted=$deleted"
                )
                deleted
            } catch (e: Exception) {
                // The outer catch covers failures such as the context lookup, and the function
                // then reports 0 deletions.
                LogUtils2.error(TAG, "cleanOldFiles fatal error: ${e.message}")
                e.printStackTrace()
                0
            }
        }
    }

    /**
     * One queued line; the message and its terminator are written as two separate writes.
     */
    data class WriteTask(
        val msg: String,
        val lineBreak: String
    )

    /**
     * Built on first use, with the default locale; every log call formats the current time with
     * it.
     */
    private val mSimpleDateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.getDefault(),
        )
    }

    /**
     * Only close() sets this, and writeLog never reads it; after close, trySend on the closed
     * channel fails and that failure is logged instead.
     */
    var isClosed: Boolean = false
        private set

    /**
     * Uses the IO dispatcher because the writer performs blocking file writes.
     */
    private val queueScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Because the channel is UNLIMITED, trySend never fails for lack of capacity; it fails only
     * after the channel is closed.
     */
    private val writeQueue = Channel<WriteTask>(Channel.UNLIMITED)

    init {
        queueScope.launch {
            // When no file resolves at this point, the writer returns without ever opening a file.
            val logFile = getLogFile() ?: return@launch
            logFile.parentFile?.takeIf { !it.exists() }?.mkdirs()

            // File.outputStream() truncates an existing file, so each instance starts the file
            // empty; use() closes the writer when the loop ends or throws.
            logFile.outputStream().bufferedWriter(Charsets.UTF_8).use { writer ->
                try {
                    // The loop suspends while the queue is empty and ends once the channel is
                    // closed and fully drained.
                    for (task in writeQueue) {
                        writer.write(task.msg)
                        writer.write(task.lineBreak)

                        // Flushing only when no task is waiting batches a burst into one flush;
                        // for example, three lines queued together are flushed once, after the
                        // third.
                        if (writeQueue.isEmpty) {
                            writer.flush()
                        }
                    }
                } catch (e: Exception) {
                    // Any exception ends the writer for good, and tasks queued after it are never
                    // written.
                    LogUtils2.error(TAG, "Write task failed: ${e.message}")
                }
            }
        }
    }

    /**
     * Deletes depth-first and returns false at the first child that fails to delete; an exception
     * also gives false.
     */
    private fun deleteFileOrDirectoryInternal(file: File): Boolean {
        runCatching {
            if (!file.exists()) return true
            if (file.isDirectory) {
                // When a directory cannot be listed, the code still tries to delete it directly.
                val files = file.listFiles() ?: return file.delete()
                files.forEach { child ->
                    if (!deleteFileOrDirectoryInternal(child)) return false
                }
            }
            return file.delete()
        }
        return false
    }

    private fun normalizeFileName(): String {
        // Each run of path separators, reserved characters or whitespace becomes a single
        // underscore; for example, "my app:x" becomes "my_app_x" and then "my_app_x.log".
        val raw = fileName.replace(Regex("[\\\\/:*?\"<>|\\s]+"), "_")
        // An empty result makes getLogFile return null, which disables writing.
        val trimmed = raw.ifEmpty { return "" }
        return if (trimmed.endsWith(".log")) {
            trimmed
        } else {
            "${trimmed}.log"
        }
    }

    private fun writeLog(msg: String, lineBreak: String = "\n") {
        if (msg.isEmpty()) {
            return
        }
        // This check also creates the folder as a side effect; when no file can be resolved, the
        // message is dropped.
        getLogFile() ?: return

        runCatching {
            val result = writeQueue.trySend(
                WriteTask(
                    msg = msg,
                    lineBreak = lineBreak
                )
            )
            result.onFailure { throwable ->
                LogUtils2.error(
                    TAG,
                    "writeLog enqueue failed: ${throwable?.message}"
                )
            }
        }
    }

    /**
     * Calling this again does nothing; tasks already queued are still received and written before
     * the writer's loop ends.
     */
    fun close() {
        if (isClosed) {
            return
        }
        isClosed = true

        try {
            writeQueue.close()
        } catch (e: Throwable) {
        }
    }

    suspend fun deleteFileOrDirectory(): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            // When there is no resolvable path, or the file does not exist, the result is true
            // because there is nothing to delete.
            val file = getLogFile() ?: return@withContext true
            if (!file.exists()) {
                return@withContext true
            }

            // Failures while deleting children are ignored here, so file.delete() then returns
            // false if any child remains.
            if (file.isDirectory) {
                file.listFiles()?.forEach { child ->
                    deleteFileOrDirectoryInternal(child)
                }
            }
            file.delete()
        }.onFailure { e ->
            e.printStackTrace()
        }.getOrElse {
            false
        }
    }

    /**
     * For example, with folderName "logs" and fileName "app", this gives
     * externalCacheDir/logs/app.log; the missing folder is created on the way.
     */
    fun getLogFile(): File? {
        return runCatching {
            val base = AppContextHolder.getContext().externalCacheDir ?: return@runCatching null
            val folder = if (folderName.isNotEmpty()) File(base, folderName) else base
            if (!folder.exists()) {
                folder.mkdirs()
            }

            val realName = normalizeFileName()
            if (realName.isEmpty()) {
                return@runCatching null
            }

            File(folder, realName)
        }.getOrElse { e ->
            LogUtils2.error(
                TAG,
                "getLogFile fileName: ${fileName} failed: ${e.message}"
            )
            null
        }
    }

    /**
     * Measures only what is on disk, so lines still buffered or queued are not counted; a missing
     * file or an error gives 0.
     */
    fun getLogFileSize(): Long {
        return try {
            val file = getLogFile()
            if (file != null && file.exists() && file.isFile) {
                Files.size(file.toPath())
            } else {
                0L
            }
        } catch (e: Throwable) {
            LogUtils2.error(TAG, "getLogFileSize: ${e.stackTrace}")
            e.printStackTrace()
            0L
        }
    }

    /**
     * The resulting line is the color prefix, the level tag, the timestamp, the message and
     * ANSI_RESET; the other four logX methods differ only in prefix and tag.
     */
    fun logD(msg: String, lineBreak: String = "\n") {
        writeLog(
            "$LOG_D[D] ${mSimpleDateFormat.format(Date())} $msg${ANSI_RESET}",
            lineBreak
        )
    }

    fun logE(msg: String, lineBreak: String = "\n") {
        writeLog(
            "$LOG_E[E] ${mSimpleDateFormat.format(Date())} $msg${ANSI_RESET}",
            lineBreak
        )
    }

    fun logI(msg: String, lineBreak: String = "\n") {
        writeLog(
            "$LOG_I[I] ${mSimpleDateFormat.format(Date())} $msg${ANSI_RESET}",
            lineBreak
        )
    }

    fun logV(msg: String, lineBreak: String = "\n") {
        writeLog(
            "$LOG_V[V] ${mSimpleDateFormat.format(Date())} $msg${ANSI_RESET}",
            lineBreak
        )
    }

    fun logW(msg: String, lineBreak: String = "\n") {
        writeLog(
            "$LOG_W[W] ${mSimpleDateFormat.format(Date())} $msg${ANSI_RESET}",
            lineBreak
        )
    }

    /**
     * Returns the raw text, ANSI codes included; a missing file, a non-file or a read failure all
     * give "", the same as an empty file.
     */
    suspend fun readLogText(): String = withContext(Dispatchers.IO) {
        runCatching {
            val file = getLogFile()
            if (file == null || !file.exists() || !file.isFile) {
                return@runCatching ""
            }
            file.readText()
        }.onFailure { e ->
            LogUtils2.error(
                TAG,
                "readLogText failed: ${e.message}"
            )
        }.getOrElse { "" }
    }
}
