package com.norvovia.ui.web.utils

import android.system.ErrnoException
import android.system.OsConstants
import java.io.InputStream
import java.security.MessageDigest
import java.util.concurrent.CancellationException

/** H5 缓存日志统一前缀。 */
private const val LOG_TAG = "H5CacheUtils===>"

private const val CONNECT_TIMEOUT_MS = 15_000

private const val READ_TIMEOUT_MS = 30_000

/** 十六进制字符表。 */
private const val HEX_DIGITS = "0123456789abcdef"

/**
 * 检查是否为 HTTP(S) 协议 URI。
 *
 * @param scheme URI 的 scheme 字段（可能为 null）
 * @return true 表示该 URI 使用 http 或 https 协议
 */
internal fun String?.isHttpUrl(): Boolean =
    this.equals("http", ignoreCase = true) || this.equals("https", ignoreCase = true)

/**
 * 判断异常是否由磁盘空间不足引起。
 *
 * 检查异常链中的每个异常，识别包含 ENOSPC / "No space left" / "空间不足" 等关键字的异常，
 * 或直接以 ErrnoException 携带 errno == ENOSPC 为标志。
 *
 * @param throwable 需要检测的异常（可能为 null）
 * @return true 表示异常由磁盘写满导致
 */
internal fun Throwable?.isDiskFull(): Boolean {
    // The visited set stops the loop when a cause chain refers back to itself.
    val visited = HashSet<Throwable>()
    var current = this
    while (current != null && visited.add(current)) {
        if (current is ErrnoException && current.errno == OsConstants.ENOSPC) {
            return true
        }
        // Message matching catches wrappers that lost the original errno.
        val message = current.message.orEmpty()
        if (message.contains("ENOSPC", ignoreCase = true)
            ||
             message.contains("No space left", ignoreCase = true)
            ||
            message.contains("空间不足", ignoreCase = true)) {
                return true
        }
        current = current.cause
    }
    return false
}

/** 信息级别日志，空操作。 */
internal fun logInfo(message: String) {
}
/** 警告级别日志，可选附带异常，空操作。 */
internal fun logWarning(message: String, throwable: Throwable? = null) {
}
/** 错误级别日志，交给 [H5CacheUtils.logError]。 */
internal fun logError(message: String, throwable: Throwable? = null) {
    H5CacheUtils.logError(message, throwable)
}

/** 计算字符串的 SHA-256 摘要并返回小写十六进制字符表示。 */
internal fun String.sha256Hex(): String {
    // A new MessageDigest is created per call because instances are not thread-safe.
    val digest = MessageDigest.getInstance("SHA-256")
    return digest.digest(this.toByteArray(Charsets.UTF_8)).toHex()
}

/**
 * 依次执行读取与入队，异常交给 [failure] 处理，不向上传播。
 *
 * [reading] 为 true 时执行 [read]：协程取消异常继续抛出，其他 [Exception] 交给 [failure]；
 * [enqueueing] 为 true 时再执行 [enqueue]：协程取消异常被忽略，其他 [Exception] 交给 [failure]；
 * [failure] 自身抛出的异常被吞掉。
 *
 * @param read    读取块
 * @param enqueue 入队块
 * @param failure 异常处理块
 * @return [read] 的返回值；未读取或读取失败时返回 null
 */
fun <A> runWithFallback(
    reading: Boolean,
    enqueueing: Boolean,
    read: () -> A?,
    enqueue: () -> Unit,
    failure: (Exception) -> Unit
): A? {
    // A CancellationException from read propagates. One from enqueue is swallowed and the data
    // already read is still returned.
    var data: A? = null
    // 先读缓存，失败时交给 failure 处理
    if (reading) {
        try {
            data = read()
        } catch (e: CancellationException) {
            // 协程取消不能吞掉，继续向上抛
            throw e
        } catch (e: Exception) {
            // 其他异常交给 failure，failure 自身的异常被吞掉
            runCatching { failure(e) }
        }
    }
    // 再执行入队
    if (enqueueing) {
        try {
            enqueue()
        } catch (e: Exception) {
            // Returning here skips failure but keeps the read result.
            if (e is CancellationException) {
                // 协程取消不交给 failure 处理
                return data
            }
            runCatching { failure(e) }
        }
    }
    return data
}

/**
 * 构造缓存响应，失败时吞异常并返回 null（降级为普通请求）。
 *
 * 响应构造抛 [Exception] 时，先关闭 stream 避免文件句柄泄漏，再记录日志并返回 null。
 *
 * @param stream 已打开的入流，构造失败时需关闭以释放文件句柄
 * @param build  构造响应的执行块
 * @return 构造成功返回 [H5ResourceResponse]；失败返回 null
 */
private fun buildCacheResponse(stream: InputStream, build: () -> H5ResourceResponse): H5ResourceResponse? {
    return try {
        build()
    } catch (e: Exception) {
        // The stream is closed only on failure. On success the built response keeps it open.
        runCatching { stream.close() }
        logError("缓存响应构造失败", e)
        null
    }
}

/** 字节数组转小写十六进制字符串。 */
private fun ByteArray.toHex(): String{
    // Two characters per byte, so a 32-byte SHA-256 digest gives 64 characters.
    val chars = CharArray(size * 2)
    forEachIndexed { index, byte ->
        chars[index * 2] = HEX_DIGITS[(byte.toInt() and 0xFF) ushr 4]
        chars[index * 2 + 1] = HEX_DIGITS[byte.toInt() and 0x0F]
    }
    return String(chars)
}

/**
 * 清理缓存存储并记录结果。
 *
 * @param storage 缓存存储实例
 * @param reason  触发清理的原因描述，用于日志
 * @param onFull  传给 [H5CacheStorage.clear] 的判断，默认总是 true
 * @return 清理是否成功
 */
internal fun clearSandbox(storage: H5CacheStorage, reason: String, onFull: () -> Boolean = { true }): Boolean {
    // With the default onFull, clear is always told to proceed.
    val success = storage.clear(onFull)
    logWarning("[Sandbox清理] success=$success，原因=$reason")
    return success
}
