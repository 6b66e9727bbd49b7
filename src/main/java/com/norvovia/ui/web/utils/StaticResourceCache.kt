/*
 * Serves static files that an H5 web page requests, using local copies first, and fills a disk
 * cache in the background. handleLocalCacheRequest first looks the request path up in a map loaded
 * from app assets. It then looks for a file in H5CacheStorage named by sha256Hex of the full URL
 * plus its extension. On a double miss it queues a download and returns null. Downloads run one at
 * a time on a single-worker IO scope and are written to a temp file. They are committed only under
 * the storage generation captured at enqueue time, and the asset map is read once and shared
 * through a volatile field.
 */
package com.norvovia.ui.web.utils

import com.vellevik.lib_base.network.BackendOverride
import android.content.Context
import android.webkit.CookieManager
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob

/**
 * 静态资源本地缓存管理器
 *
 * 职责：
 * 1. 拦截 h5 网页发起的静态资源请求，依据 h5cache/h5-cache-map.tsv 路径映射表优先从本地 assets 读取。
 * 2. assets 未命中时从手机的 sandbox h5cache 读取。
 * 3. 均未命中的静态资源请求在后台自动下载并缓存到手机的 sandbox h5cache。
 */
object StaticResourceCache {

    /**
     * Each line of this asset file is a request path, a tab, then an asset name; loadAssetMap
     * parses it.
     */
    private const val ASSET_MAP_PATH = "h5cache/h5-cache-map.tsv"
    /**
     * Lowercase extensions that decide both whether a request is cached and which sandbox
     * subdirectory holds it; a URL ending in app.JS maps to js.
     */
    private val cacheableExtensions = setOf(
        "js", "css", "woff", "woff2", "ttf", "otf", "eot",
        "png", "jpg", "jpeg", "gif", "webp", "svg", "ico", "avif",
        "mp3", "mp4", "wav", "ogg", "svga", "webm"
    )

    /**
     * Null until the first loadAssetMap call, after which it holds an immutable snapshot, even an
     * empty one, so the asset file is not read again.
     */
    @Volatile
    private var assetMapCache: Map<String, String>? = null

    // 静态资产后台下载调度器（单并发限流，协程统一命名）
    private val cacheScope = CoroutineScope(
        SupervisorJob(null) + Dispatchers.IO.limitedParallelism(1) + CoroutineName("h5-sandbox-cache")
    )
    /**
     * Tickets are keyed by cache name, and an acquire that returns null makes addSandboxCacheQueue
     * queue nothing.
     */
    private val queue = TicketLock()

    /**
     * Called from invokeOnCompletion, so the ticket is also released when the job is cancelled
     * before its body runs.
     */
    private fun releaseTicket(cacheName: String, ticket: Any, throwable: Throwable?) {
        queue.release(cacheName, ticket)
    }

    /**
     * Enqueues a background download for a cacheable request. The generation, URL string and
     * headers are captured on the calling thread, so the job works on fixed values and does
     * nothing if the generation has changed by the time it runs.
     */
    fun addSandboxCacheQueue(
        request: H5ResourceRequest,
        store: H5CacheStorage,
        isCacheEnabled: () -> Boolean
    ) {
        if (!isCacheEnabled()) return
        // Requests without a cacheable extension get no name and are never queued.
        val cacheName = sandboxCacheName(request) ?: return
        val ticket = queue.acquire(cacheName) ?: return
        try {
            val generation = store.generation
            val requestUrl = request.requestUri.toString()
            val requestHeaders = request.headers.toMap()
            // The scope allows only one parallel worker, so queued downloads run one after
            // another.
            cacheScope.launch {
                try {
                    // Checked again inside the job because caching may be switched off or the
                    // cache cleared while the job waits in the queue.
                    if (!isCacheEnabled() || store.generation != generation) return@launch
                    downloadToCache(requestUrl, requestHeaders, cacheName, store, generation, isCacheEnabled)
                } catch (e: CancellationException) {
                    // Rethrown so the coroutine ends as cancelled instead of being logged as a
                    // failure.
                    throw e
                } catch (e: Exception) {
                    logError("异步缓存资源失败，地址=$requestUrl", e)
                } finally {
                    queue.release(cacheName, ticket)
                }
            }.invokeOnCompletion { throwable ->
                releaseTicket(cacheName, ticket, throwable)
            }
        } catch (e: Exception) {
            // Reached when building or launching the job throws; no job exists to release the
            // ticket, so it is released here.
            queue.release(cacheName, ticket)
            logError("资源缓存入队失败", e)
        }
    }

    /**
     * Downloads one URL into a temp file and commits it as extension/cacheName. Errors from the
     * body and from the commit are held until cleanup has run. A disk-full error clears the
     * sandbox and retries once with retry=false under the new generation.
     */
    private fun downloadToCache(
        url: String,
        headers: Map<String, String>,
        cacheName: String,
        storage: H5CacheStorage,
        generation: Long,
        isCacheEnabled: () -> Boolean,
        retry: Boolean = true
    ) {
        // A file already in the sandbox ends the call before any network work.
        if (resolveSandboxFile(storage, cacheName)?.isFile == true) return

        var connection: HttpURLConnection? = null
        var tempFile: File? = null
        var fatal: Throwable? = null
        var commitError: Throwable? = null

        try {
            tempFile = storage.createTempFile(cacheName).getOrThrow()
            // The connection uses the URL returned by BackendOverride.rewrite, while the cookies
            // below are still looked up for the original url.
            connection = URL(BackendOverride.rewrite(url)).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.instanceFollowRedirects = true
            connection.connectTimeout = 15000
            connection.readTimeout = 30000
            connection.useCaches = false

            // Copies the page's headers except Accept-Encoding, Host, Connection
            // (case-insensitive) and blank values; a header the connection rejects is skipped
            // without failing the download.
            headers.forEach { (key, value) ->
                if (key.equals("Accept-Encoding", true) ||
                    key.equals("Host", true) ||
                    key.equals("Connection", true)
                ) return@forEach
                if (value.isBlank()) return@forEach
                runCatching { connection.setRequestProperty(key, value) }
            }
            // Requests an uncompressed body; a gzip reply is still unpacked below.
            connection.setRequestProperty("Accept-Encoding", "identity")

            // When the page sent no Cookie header, the WebView cookie store supplies one for the
            // original url.
            if (headers.keys.none { it.equals("Cookie", true) }) {
                CookieManager.getInstance().getCookie(url)
                    ?.takeIf { it.isNotBlank() }
                    ?.let { connection.setRequestProperty("Cookie", it) }
            }

            val responseCode = connection.responseCode
            // Any status outside 2xx, such as 304 or 404, caches nothing and is not treated as an
            // error.
            if (responseCode !in 200..299) {
                logInfo("[Sandbox跳过] HTTP=${responseCode}，地址=${url}")
                connection.errorStream?.close()
                return
            }

            var input: InputStream = connection.inputStream
            // Content-Encoding decides the outcome. None, empty or identity is stored as is, and
            // gzip or x-gzip is unpacked while copying so the file holds plain bytes. Any other
            // value, such as br, is not cached.
            val shouldCache =
                when (connection.contentEncoding?.lowercase(Locale.US)) {
                    null, "", "identity" -> true
                    "gzip", "x-gzip" -> {
                        input = GZIPInputStream(input)
                        true
                    }

                    else -> {
                        input.close()
                        logInfo("[Sandbox跳过] 不支持的内容编码=${connection.contentEncoding}，地址=${url}")
                        false
                    }
                }
            if (!shouldCache) return

            // Both streams are closed by use, and the body goes to the temp file rather than to
            // the final path.
            input.use { inn ->
                BufferedOutputStream(FileOutputStream(tempFile), 8192).use { output ->
                    inn.copyTo(output)
                }
            }

            // Checked again after the copy because caching may have been switched off during the
            // download.
            if (!isCacheEnabled()) return
            val extension = cacheableExtension(cacheName) ?: return
            val sandboxRelativePath = "$extension/$cacheName"
            // The commit gets the enqueue-time generation, and a failed Result becomes
            // commitError.
            val committed = storage.commit(tempFile, sandboxRelativePath, generation)
            commitError = committed.exceptionOrNull()
            if (committed.getOrNull() == true) {
                logInfo("[Sandbox写入] 大小=${storage.resolve("$extension/$cacheName").length()}B，地址=${url}")
            }
        } catch (error: Throwable) {
            fatal = error
        } finally {
            // Cleanup always runs, dropping the connection and deleting the temp file whether or
            // not the commit happened.
            runCatching { connection?.disconnect() }
                .onFailure { logWarning("关闭资源缓存网络连接失败，地址=${url}", it) }
            runCatching { tempFile?.delete() }
                .onFailure { logWarning("删除资源缓存临时文件失败，文件=${tempFile?.absolutePath}", it) }
        }

        // A body error takes precedence over a commit error; with neither, the call ends here.
        val error = fatal ?: commitError ?: return
        if (error is CancellationException) throw error
        // A retry happens only for a disk-full error on the first attempt, while caching is on and
        // the generation is unchanged; any other error is logged once.
        if (!retry || !isCacheEnabled() || storage.generation != generation || !error.isDiskFull()) {
            logError("缓存下载失败，地址=${url}", error)
            return
        }

        // The retry only happens if clearSandbox returns true, and it reads storage.generation
        // afresh rather than reusing the old value.
        if (clearSandbox(storage, "手机存储空间已满")) {
            logInfo("[Sandbox重试] 磁盘空间不足，清理 h5cache 后重新缓存，地址=${url}")
            downloadToCache(url, headers, cacheName, storage, storage.generation, isCacheEnabled, false)
        }
    }

    /**
     * Builds a 200 response typed by the name's extension. abc.js gives application/javascript
     * with charset UTF-8. x.svga, although cacheable, falls to application/octet-stream with no
     * encoding.
     */
    fun createResponse(cacheName: String, inputStream: InputStream): H5ResourceResponse {
        val extension = cacheName.substringAfterLast('.', "").lowercase(Locale.US)
        val mimeType = when (extension) {
            "js" -> "application/javascript"
            "css" -> "text/css"
            "svg" -> "image/svg+xml"
            "woff" -> "font/woff"
            "woff2" -> "font/woff2"
            "ttf" -> "font/ttf"
            "otf" -> "font/otf"
            "eot" -> "application/vnd.ms-fontobject"
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "gif" -> "image/gif"
            "webp" -> "image/webp"
            "avif" -> "image/avif"
            "ico" -> "image/x-icon"
            "mp3" -> "audio/mpeg"
            "wav" -> "audio/wav"
            "ogg" -> "audio/ogg"
            "mp4" -> "video/mp4"
            "webm" -> "video/webm"
            else -> "application/octet-stream"
        }
        // Only js, css and svg get a charset; other types keep a null encoding and a bare
        // Content-Type.
        val encoding = when (extension) {
            "js", "css", "svg" -> "UTF-8"
            else -> null
        }
        val contentType = if (encoding == null) {
            mimeType
        } else {
            "$mimeType; charset=$encoding"
        }

        // The returned response carries inputStream; the headers allow any origin and a browser
        // cache lifetime of 31536000 seconds, which is one year.
        return H5ResourceResponse(
            mimeType = mimeType,
            encoding = encoding,
            statusCode = 200,
            reasonPhrase = "OK",
            responseHeaders = mapOf(
                "Content-Type" to contentType,
                "Access-Control-Allow-Origin" to "*",
                "Cache-Control" to "public, max-age=31536000"
            ),
            data = inputStream
        )
    }

    /**
     * Lookup order is assets, then sandbox; only when both miss is a download queued, and
     * storageProvider is not called on an asset hit. Any exception is logged and yields null.
     */
    fun handleLocalCacheRequest(
        context: Context,
        request: H5ResourceRequest,
        storageProvider: () -> H5CacheStorage,
        isCacheEnabled: () -> Boolean
    ): H5ResourceResponse? {
        return runCatching {
            loadAssetResponse(context, request)
                ?: run {
                    val storage = storageProvider()
                    loadSandboxResponse(storage, request)
                        ?: run {
                            logInfo("[未命中Assets和Sandbox缓存] 地址=${request.requestUri}，加入下载队列")
                            addSandboxCacheQueue(request, storage, isCacheEnabled)
                            null
                        }
                }
        }.getOrElse { error ->
            logError("静态资源缓存处理失败，地址=${request.requestUri}", error)
            null
        }
    }

    /**
     * Double-checked lazy load: the volatile read skips locking once loaded, and the synchronized
     * block means only one thread parses the file.
     */
    private fun loadAssetMap(context: Context): Map<String, String> {
        assetMapCache?.let { return it }
        return synchronized(this) {
            assetMapCache ?: mutableMapOf<String, String>().apply {
                runCatching {
                    context.assets.open(ASSET_MAP_PATH)
                        .bufferedReader(Charsets.UTF_8)
                        .useLines { lines ->
                            lines.forEach { line ->
                                val tab = line.indexOf('\t')
                                // A line is skipped if it has no tab, has the tab first (empty
                                // key) or has it last (empty value). With several tabs, the value
                                // keeps everything after the first one. A later duplicate key
                                // overwrites an earlier one.
                                if (tab <= 0 || tab == line.lastIndex) return@forEach
                                put(line.substring(0, tab), line.substring(tab + 1))
                            }
                        }
                }.onFailure { logWarning("未读取到 Assets 路径映射表：$ASSET_MAP_PATH", it) }
                // Stored even when reading failed, so a missing map file gives an empty map for
                // the rest of the process.
                assetMapCache = toMap()
                logInfo("Assets 路径映射表加载完成，共 ${assetMapCache?.size ?: 0} 条")
            }
        }
    }

    /**
     * Backslashes become slashes and exactly one leading slash is kept; a path containing
     * /plug-ins/ also yields its suffix from there. For example, app/plug-ins/x.js gives
     * /app/plug-ins/x.js and /plug-ins/x.js.
     */
    private fun buildPathCandidates(path: String?): List<String> {
        if (path.isNullOrBlank()) return emptyList()
        val normalized = "/" + path.replace('\\', '/').trimStart('/')
        return buildList {
            add(normalized)
            val pluginsIndex = normalized.indexOf("/plug-ins/")
            if (pluginsIndex >= 0) add(normalized.substring(pluginsIndex))
        }.distinct()
    }

    private fun loadAssetResponse(context: Context, request: H5ResourceRequest): H5ResourceResponse? {
        return runCatching {
            val assetMap = loadAssetMap(context)
            // The first candidate found wins, so the full path takes precedence over the
            // /plug-ins/ suffix.
            val assetName = buildPathCandidates(request.requestUri.path)
                .firstNotNullOfOrNull { assetMap[it] }
                ?: return null
            val inputStream = context.assets.open(assetName)
            logInfo("[Assets命中] path=${request.requestUri.path}，asset=$assetName")
            // If building the response fails, the stream just opened is closed here because no
            // response will carry it.
            try {
                createResponse(assetName, inputStream)
            } catch (error: Exception) {
                inputStream.runCatching { close() }
                logError("缓存响应构造失败", error)
                null
            }
        }.getOrElse {
            logError("读取 Assets 缓存失败，地址=${request.requestUri}", it)
            null
        }
    }

    private fun loadSandboxResponse(storage: H5CacheStorage, request: H5ResourceRequest): H5ResourceResponse? {
        return runCatching {
            val cacheName = sandboxCacheName(request) ?: return null
            // A name that resolves to a missing file or to a directory counts as a miss.
            val cacheFile = resolveSandboxFile(storage, cacheName)?.takeIf { it.isFile } ?: return null
            logInfo("[Sandbox命中] 地址=${request.requestUri}，文件=${cacheFile.absolutePath}")
            val inputStream = cacheFile.inputStream()
            try {
                createResponse(cacheName, inputStream)
            } catch (error: Exception) {
                inputStream.runCatching { close() }
                logError("缓存响应构造失败", error)
                null
            }
        }.getOrElse {
            logError("读取 sandbox 缓存失败，地址=${request.requestUri}", it)
            null
        }
    }

    // sandbox 中按扩展名分目录存放：<扩展名>/<缓存名>
    private fun resolveSandboxFile(storage: H5CacheStorage, cacheName: String): File? {
        val extension = cacheableExtension(cacheName) ?: return null
        return storage.resolve("$extension/$cacheName")
    }

    /**
     * The name is sha256Hex of the full URL string, query included, plus the path's extension. The
     * same file under different query strings is therefore stored twice, and a.png?v=2 becomes its
     * hash plus .png.
     */
    fun sandboxCacheName(request: H5ResourceRequest): String? {
        return runCatching {
            val extension = cacheableExtension(request.requestUri.path) ?: return null
            "${request.requestUri.toString().sha256Hex()}.$extension"
        }.getOrElse {
            logError("生成 sandbox 缓存名失败，地址=${request.requestUri}", it)
            null
        }
    }

    /**
     * Takes the text after the last slash, then the text after the last dot, lowercased.
     * /img/logo.PNG gives png. /v1.2/data has no dot in data, so it gives an empty string and then
     * null.
     */
    private fun cacheableExtension(path: String?): String? {
        val extension = path
            ?.substringAfterLast('/')
            ?.substringAfterLast('.', "")
            ?.lowercase(Locale.US)
            .orEmpty()
        return extension.takeIf { cacheableExtensions.contains(it) }
    }

    /**
     * Requires GET, a false isMainFrameFlag, a scheme accepted by isHttpUrl and a cacheable
     * extension; any exception counts as false.
     */
    fun isCacheableRequest(request: H5ResourceRequest): Boolean {
        return runCatching {
            request.httpMethod.equals("GET", true) &&
                !request.isMainFrameFlag &&
                request.requestUri.scheme.isHttpUrl() &&
                cacheableExtension(request.requestUri.path) != null
        }.getOrDefault(false)
    }

}
