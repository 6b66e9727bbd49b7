/*
 * Keeps H5 files under root: downloads are staged as temp files in a sibling download directory
 * and moved in by commit, while clear, clearData and commit share one lock and a running byte
 * total. Callers capture generation before downloading and pass it to commit, so a clear in
 * between makes that commit return false. A null cachedSize means the total is unknown, and any
 * failure inside these locked blocks resets it to null.
 */
package com.norvovia.ui.web.utils

import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * H5 缓存存储。清理与提交在同一把锁内执行，并维护缓存总大小的估计值。
 */
class H5CacheStorage(
    val root: File,
    private val maxBytes: Long = 2_147_483_648L,
    private val deleteDirectory: (File) -> Boolean = File::deleteRecursively,
    private val rename: (File, File) -> Unit,
) {
    /**
     * Only clear increments it; it is readable without the lock so a downloader can capture it
     * before starting.
     */
    @Volatile
    var generation = 0L
        private set
    private var cachedSize: Long? = null
    private val lock = Any()

    fun resolve(relativePath: String): File = File(root, relativePath)

    fun createTempFile(prefix: String): Result<File> = runCatching {
        val downloadDirectory = File(root.parentFile, "h5cache-download")
        // The second isDirectory check covers the directory appearing between the first check and
        // mkdirs.
        if (!downloadDirectory.isDirectory && !downloadDirectory.mkdirs() && !downloadDirectory.isDirectory) {
            // The ENOSPC marker is added only when the parent reports zero usable bytes.
            val suffix = downloadDirectory.parentFile?.takeIf { it.usableSpace == 0L }?.let { ": ENOSPC" }.orEmpty()
            throw IOException("无法创建缓存临时目录$suffix")
        }
        File.createTempFile(prefix, ".tmp", downloadDirectory)
    }

    fun clear(canClear: () -> Boolean = { true }): Boolean = synchronized(lock) {
        runCatching {
            if (!canClear()) false else {
                // Incremented before deleting, so commits holding the old generation are rejected
                // even if the delete fails.
                generation += 1
                clearAll()
            }
        }.onFailure { cachedSize = null }.getOrDefault(false)
    }

    fun clearData(): Boolean = synchronized(lock) {
        runCatching {
            val data = resolve("data")
            // Measuring data only helps when the total is known, since both values are needed to
            // subtract.
            val beforeBytes = if (cachedSize != null) measureSize(data) else 0L
            val deleted = !data.exists() || deleteDirectory(data)
            val knownRemaining = cachedSize?.takeIf { deleted }?.minus(beforeBytes)?.coerceAtLeast(0L)
            // 不存在的 data 已证明为空；已知总量时可安全扣掉删除前大小。否则回到懒惰测量。
            cachedSize = knownRemaining
            deleted
        }.onFailure { cachedSize = null }.getOrDefault(false)
    }

    fun clearAll(): Boolean {
        val deleted = !root.exists() || deleteDirectory(root)
        cachedSize = if (deleted) 0L else null
        return deleted
    }

    fun commit(
        temp: File,
        relativePath: String,
        expectedGeneration: Long,
        canCommit: () -> Boolean = { true },
    ): Result<Boolean> = synchronized(lock) {
        runCatching {
            when {
                generation != expectedGeneration -> false
                !canCommit() -> false
                else -> {
                    val length = temp.length()
                    // Empty temps and temps larger than maxBytes are refused without touching the
                    // cache.
                    if (length <= 0L || length > maxBytes) false else {
                        val dest = resolve(relativePath)
                        // clearAll 后空目录按 0 处理；大缓存最多扫描一次，之后由本 app 维护近似总量。
                        val currentSize = cachedSize ?: measureSize(root).also { measured -> cachedSize = measured }
                        val replaced = if (dest.isFile) dest.length() else 0L
                        // 超出上限时先清空整个缓存再写入。
                        (currentSize < maxBytes && currentSize - replaced + length < maxBytes || clearAll()) && run {
                            val parent = dest.parentFile
                            if (parent == null || !parent.isDirectory && !parent.mkdirs() && !parent.isDirectory) {
                                // 目录创建失败时直接返回失败结果，不重置已知的缓存大小。
                                return@synchronized Result.failure<Boolean>(IOException("无法创建缓存目录"))
                            }
                            // Re-read because clearAll may have removed dest after replaced was
                            // taken.
                            val replacedBytes = if (dest.isFile) dest.length() else 0L
                            // 提交前再次确认 canCommit；不允许时 temp 保持不动。
                            if (!canCommit()) false else run {
                                rename(temp, dest)
                                cachedSize = ((cachedSize ?: 0L) + length - replacedBytes).coerceAtLeast(0L)
                                true
                            }
                        }
                    }
                }
            }
        }.onFailure { cachedSize = null }
    }

    /**
     * Returns null for missing, unreadable or zero-length files; otherwise the stream is handed
     * back still open.
     */
    fun openStream(relativePath: String): OpenCacheFile? {
        var stream: FileInputStream? = null
        return try {
            val file = resolve(relativePath)
            stream = FileInputStream(file)
            val size = stream.channel.size()
            when {
                size <= 0L -> {
                    stream.close()
                    null
                }
                else -> OpenCacheFile(stream, size)
            }
        } catch (_: Exception) {
            // 打开或读取大小失败时关闭已打开的流并返回 null。
            try { stream?.close() } catch (_: Throwable) {}
            null
        }
    }

    /**
     * Missing paths count as 0, and directories add nothing because only regular files are summed.
     */
    fun measureSize(file: File = root): Long =
        if (!file.exists()) 0L else file.walkTopDown()
            .filter(File::isFile).sumOf { it.length() }
}
