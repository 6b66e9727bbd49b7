/*
 * Serves WebView API requests from a local JSON cache and refreshes cached entries in the
 * background. intercept accepts only non-main-frame http(s) GET requests and OPTIONS preflights
 * for GET. It records the maintenance idle generation at the start of the event, then lets
 * runWithFallback read through tryServeFromCache and queue work through addQueue. refreshEntry
 * downloads the URL again and commits the body only when its JSON reports success. Each stage
 * re-checks the maintenance generation, the toggle generation and the storage generation, so a
 * clear or a setEnabled call drops stale hits and stale writes.
 */
package com.norvovia.ui.web.utils

import com.vellevik.lib_base.network.BackendOverride
import android.webkit.CookieManager
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.io.Reader
import java.math.BigDecimal
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * H5 接口级缓存管理器。
 *
 * 命中时返回本地缓存，并在后台异步刷新。
 */
object ServerDataCacheUtils {
 private const val TAG = "ServerDataCacheUtils===>"
 /**
  * Refresh jobs share one IO worker with parallelism 1, so downloads run one at a time.
  */
 private val scope = CoroutineScope(
  SupervisorJob() +
          Dispatchers.IO.limitedParallelism(1) +
          CoroutineName("h5-api-cache")
 )

 /**
  * Keyed by "generation:cacheKey"; when acquire yields null, addQueue returns without starting a
  * duplicate refresh.
  */
 private val queue = TicketLock()
 /**
  * Clears run in their own unrestricted IO scope, so they do not wait behind queued refreshes.
  */
 private val maintenance = ServerDataCacheMaintenance(
  CoroutineScope(
   SupervisorJob() +
           Dispatchers.IO +
           CoroutineName("h5-api-cache-clear")
  )
 ) { error ->
  logError("异步清理接口缓存失败", error)
 }
 /**
  * Volatile because refresh lambdas on IO threads read this flag.
  */
 @Volatile
 private var enabled = true

 /**
  * setEnabled 切换时递增，已入队的后台刷新会据此失效。
  */
 private val generation = AtomicLong()

 fun setEnabled(value: Boolean) {
  // Returning on an unchanged value bumps the generation only on a real toggle, which invalidates
  // refreshes captured before it.
  if (enabled == value) return
  enabled = value
  generation.incrementAndGet()
 }

 fun isCacheActive(): Boolean = enabled

 fun intercept(
  request: H5ResourceRequest,
  storageProvider: () -> H5CacheStorage,
  isCacheEnabled: () -> Boolean,
  h5CacheServerDataSwitchHelper: H5CacheServerDataSwitchHelper
 ): H5ResourceResponse? {
  return runCatching {
   // Returning null lets the WebView make the request itself.
   if ((!h5CacheServerDataSwitchHelper.isFetchMissEnabled() && !h5CacheServerDataSwitchHelper.isQueueRefreshEnabled())
    || !enabled || !isCacheEnabled()) return null

   // 用事件开始时的 generation 绑定本次命中、排队和后台刷新，
   // 任何 clear / setEnabled 都会让旧校验立即失效。
   val eventGeneration = maintenance.idleGeneration ?: return null
   val isCacheableGet = isCacheableGet(
    request.httpMethod,
    request.requestUri.scheme,
    request.isMainFrameFlag
   )
   // A preflight counts only when it is not a GET and cache reading is on, e.g. OPTIONS with
   // Access-Control-Request-Method: GET for an https subresource.
   val isPreflight = !isCacheableGet && isCacheablePreflight(
    request.httpMethod,
    request.requestUri.scheme,
    request.isMainFrameFlag,
    request.headers.getHeaderIgnoreCase(
     "Access-Control-Request-Method"
    ),
    h5CacheServerDataSwitchHelper.isFetchMissEnabled()
   )
   if (!isCacheableGet && !isPreflight) return null
   val requestUrl = request.requestUri.toString()
   // The key mixes in the live-room id and the user id, so different users or rooms never share an
   // entry.
   val cacheKey = getCacheKey(requestUrl) ?: return null
   val storage = storageProvider()
   val response = runWithFallback(
    reading = h5CacheServerDataSwitchHelper.isFetchMissEnabled(),
    enqueueing = h5CacheServerDataSwitchHelper.isQueueRefreshEnabled()&&isCacheableGet,
    read = {
     tryServeFromCache(
      storage,
      cacheKey,
      eventGeneration,
      isPreflight,
      request
     )
    },
    enqueue = {
     addQueue(
      request,
      requestUrl,
      cacheKey,
      storage,
      isCacheEnabled,
      eventGeneration
     )
    }
   ) { error ->
    logError("接口缓存读取或入队失败", error)
   }

   // 绕过内置排队期间可能发生 clear/setEnabled。此时释放资源，
   // 返回 null 让 WebView 自己请求当前服务端，不保留旧缓存流。
   if (!maintenance.isIdleAt(eventGeneration)) {
    runCatching { response?.dataStream?.close() }
    return null
   }
   // Preflight hits are logged inside tryServeFromCache.
   if (!isPreflight) {
    logInfo("[ServerData${if (response == null) "未命中" else "命中"}] cache=$cacheKey")
   }
   response
  }.onFailure { error ->
   logError("接口缓存拦截失败", error)
  }.getOrNull()
 }

 /**
  * The Deferred completes with clearStorage's success flag.
  */
 fun scheduleClear(storageProvider: () -> H5CacheStorage): Deferred<Boolean> {
  return maintenance.clearAsync {
   clearStorage(storageProvider)
  }
 }

 /**
  * Owns the opened stream: it either passes it into the response or closes it on every early
  * return and on every exception.
  */
 private fun tryServeFromCache(
  storage: H5CacheStorage,
  cacheKey: String,
  eventGeneration: Long,
  isPreflight: Boolean,
  request: H5ResourceRequest
 ): H5ResourceResponse? {
  val opened = storage.openStream("data/$cacheKey") ?: return null
  return try {
   // A clear may have started between the intercept check and opening the file.
   if (!maintenance.isIdleAt(eventGeneration)) {
    opened.inputStream.close()
    return null
   }
   // For a preflight only the entry's existence matters; the body is discarded and a 204 is
   // returned.
   if (isPreflight) {
    opened.inputStream.close()
    logInfo("[ServerData预检命中] cache=$cacheKey")
    return buildPreflightResponse(request.headers)
   }
   buildHitResponse(
    opened.inputStream,
    opened.lengthValue,
    request.headers
   )
  } catch (error: CancellationException) {
   runCatching { opened.inputStream.close() }
   throw error
  } catch (error: Exception) {
   runCatching { opened.inputStream.close() }
   logError("缓存响应构造失败", error)
   null
  }
 }

 fun addQueue(
  request: H5ResourceRequest,
  requestUrl: String,
  cacheKey: String,
  storage: H5CacheStorage,
  isCacheEnabled: () -> Boolean,
  eventGeneration: Long
 ) {
  if (!enabled || !isCacheEnabled() || !maintenance.isIdleAt(eventGeneration)) return

  // 同一个缓存文件合并刷新。
  // key 绑定创建时的 generation；clear / setEnabled 后旧完成回调无法删除新任务。
  val queueKey = "$eventGeneration:$cacheKey"
  val ticket = queue.acquire(queueKey) ?: return
  try {
   // The headers are copied before launch so that the coroutine does not read the request later.
   val requestHeaders = request.headers.toMap()
   val targetStorageGeneration = storage.generation
   val capturedGeneration = generation.get()
   val job = scope.launch {
    try {
     // Checked again before fetching and before commit. The key comparison drops the refresh if
     // the room id or user id changed after queuing.
     val backgroundStillAllowed = {
      enabled && isCacheEnabled() &&
              maintenance.isIdleAt(eventGeneration) &&
              generation.get() == capturedGeneration &&
              getCacheKey(requestUrl) == cacheKey
     }
     if (backgroundStillAllowed()) {
      // The storage was replaced or cleared after queuing.
      if (targetStorageGeneration != storage.generation) return@launch
      refreshEntry(
       requestUrl,
       requestHeaders,
       cacheKey,
       storage,
       targetStorageGeneration,
       backgroundStillAllowed
      )
     }
    } catch (error: CancellationException) {
     throw error
    } catch (error: Exception) {
     logError("异步接口缓存失败", error)
    } finally {
     queue.release(queueKey, ticket)
    }
   }
   // invokeOnCompletion 在此之前完成时会同步释放 ticket，不会留下长期占用。
   job.invokeOnCompletion { queue.release(queueKey, ticket) }
  } catch (error: CancellationException) {
   // The launch itself failed, so the ticket is released here.
   queue.release(queueKey, ticket)
   throw error
  } catch (error: Exception) {
   queue.release(queueKey, ticket)
   logError("接口缓存无法入队", error)
  }
 }

 /**
  * Downloads into a temp file and commits only a successful body that is still valid. A non-HTTP
  * connection, a non-2xx status or an unknown encoding returns without recording a failure, which
  * keeps the old entry.
  */
 private fun refreshEntry(
  rawUrl: String,
  requestHeaders: Map<String, String>,
  cacheKey: String,
  storage: H5CacheStorage,
  storageGeneration: Long,
  isStillValid: () -> Boolean,
  allowDiskFullRetry: Boolean = true
 ) {
  var connection: HttpURLConnection? = null
  var tempFile: File? = null
  var failure: Throwable? = null
  try {
   // The finally block deletes the temp file on every path.
   tempFile = storage.createTempFile(cacheKey).getOrThrow()
   val opened = URL(BackendOverride.rewrite(rawUrl)).openConnection()
   if (opened !is HttpURLConnection) return
   connection = opened
   opened.requestMethod = "GET"
   opened.connectTimeout = 15_000
   opened.readTimeout = 30_000
   opened.instanceFollowRedirects = true
   opened.useCaches = false
   // Blank values and headers the connection manages itself are skipped; a header the connection
   // rejects is ignored.
   requestHeaders.forEach { (name, value) ->
    // 跳过空值和由连接自行设置的请求头；Accept-Encoding 固定为 identity。
    if (value.isBlank() ||
     name.equals("Accept-Encoding", true) ||
     name.equals("Host", true) ||
     name.equals("Connection", true) ||
     name.equals("Content-Length", true)
    ) return@forEach
    runCatching { opened.setRequestProperty(name, value) }
   }
   // identity is requested, but a gzip reply is still decoded below.
   opened.setRequestProperty("Accept-Encoding", "identity")
   opened.setRequestProperty("X-H5-Cache-Refresh", "1")
   // A Cookie from CookieManager is added only when the original request carried no Cookie header.
   if (requestHeaders.getHeaderIgnoreCase("Cookie") == null) {
    CookieManager.getInstance().getCookie(rawUrl)
     ?.takeIf { it.isNotBlank() }
     ?.let { opened.setRequestProperty("Cookie", it) }
   }

   // This check runs before responseCode, which performs the network request.
   if (!isStillValid() || storage.generation != storageGeneration) return
   if (opened.responseCode !in 200..299) return
   opened.inputStream.use { bodyStream ->
    val contentEncoding = opened.contentEncoding
     ?.lowercase(Locale.US)
    val decodedStream = when (contentEncoding) {
     null, "", "identity" -> bodyStream
     "gzip", "x-gzip" -> GZIPInputStream(bodyStream)
     // 未知编码不写入缓存。
     else -> return
    }
    decodedStream.use { input ->
     tempFile.outputStream().use { fileOutput ->
      val output = fileOutput.buffered()
      input.copyTo(output)
      output.flush()
      // Syncing to disk before commit means the committed file has its full contents.
      fileOutput.fd.sync()
     }
    }
   }
   // Example: {"isok":false,"code":"0"} is treated as success, because isok is not true and the
   // code falls back to "0".
   val success = tempFile.bufferedReader()
    .use(::isSuccessResponse)
   if (success && isStillValid()) {
    // commit receives isStillValid so that it can re-check validity at write time.
    val commitResult = storage.commit(
     tempFile,
     "data/$cacheKey",
     storageGeneration,
     isStillValid
    )
    failure = commitResult.exceptionOrNull()
    if (commitResult.getOrDefault(false)) {
     val filePath = storage.resolve("data/$cacheKey")
     logInfo("[ServerData写入] cache=$cacheKey bytes=${filePath.length()}")
    }
   }
  } catch (error: CancellationException) {
   throw error
  } catch (error: Exception) {
   failure = error
  } finally {
   runCatching { connection?.disconnect() }
   runCatching { tempFile?.delete() }
  }
  // A null failure means success or a silent skip.
  val error = failure ?: return
  // A disk-full error is handled by clearing and retrying once, and only if the refresh is still
  // valid and the storage has not changed.
  if (
   allowDiskFullRetry &&
   error.isDiskFull() &&
   isStillValid() &&
   storage.generation == storageGeneration
  ) {
   val cleared = clearSandbox(storage, "接口缓存磁盘空间不足", onFull = {
    isStillValid() && storage.generation == storageGeneration
   })
   if (cleared) {
    // allowDiskFullRetry=false caps the recursion at one retry; the retry reads the storage
    // generation again after clearing.
    refreshEntry(
     rawUrl,
     requestHeaders,
     cacheKey,
     storage,
     // 重试使用清理后的 storage generation。
     storage.generation,
     isStillValid,
     allowDiskFullRetry = false
    )
   }
   return
  }
  // Other failures leave the previous cached entry in place.
  logError("接口缓存刷新失败，保留旧数据", error)
 }

 private fun clearStorage(storageProvider: () -> H5CacheStorage): Boolean {
  val success = storageProvider().clearData()
  logInfo("[ServerData清理] success=$success")
  return success
 }

 /**
  * The URL gets the room and user parameters appended, and the cache file name is its hash.
  */
 private fun getCacheKey(url: String): String? {
  val requestUrl = appendCacheParams(
   url,
   LiveRoomNotificationUtils.getZbId(),
   VzanSPUtils.userId
  )
  return toCacheFileName(requestUrl)
 }

 fun appendCacheParams(
  requestUrl: String,
  zbId: String?,
  uid: String?
 ): String {
  val fragmentIndex = requestUrl.indexOf('#')
  // 按是否已有 query 选择分隔符，fragment 保持在末尾。
  val base = if (fragmentIndex >= 0) {
   requestUrl.substring(0, fragmentIndex)
  } else requestUrl
  val fragment = if (fragmentIndex >= 0) {
   requestUrl.substring(fragmentIndex)
  } else ""
  val separator = when {
   // A trailing ? or & already separates, so none is added.
   base.endsWith('?') || base.endsWith('&') -> ""
   base.contains('?') -> "&"
   else -> "?"
  }
  return "${base}${separator}cacheZBID=${zbId.encodeUrlComponent()}" +
          "&cacheUID=${uid.encodeUrlComponent()}$fragment"
 }

 /**
  * null encodes as an empty value, and "+" becomes "%20" so that spaces use URL percent-encoding.
  */
 private fun String?.encodeUrlComponent(): String =
  URLEncoder.encode(this ?: "", "UTF-8").replace("+", "%20")

 /**
  * A hashing failure yields null, which makes intercept skip caching.
  */
 fun toCacheFileName(url: String): String? = runCatching {
  "${url.sha256Hex()}.data"
 }.getOrNull()

 /**
  * A hit is always a 200 JSON reply whose length comes from the stored file.
  */
 private fun buildHitResponse(
  stream: InputStream,
  length: Long,
  requestHeaders: Map<String, String>
 ): H5ResourceResponse {
  val headers = buildCorsHeaders(requestHeaders)
  headers["Content-Type"] = "application/json; charset=UTF-8"
  headers["Content-Length"] = length.toString()
  headers["X-H5-Cache"] = "HIT"
  // Lets page scripts read the HIT marker across origins.
  headers["Access-Control-Expose-Headers"] = "X-H5-Cache"
  return H5ResourceResponse(
   "application/json",
   "UTF-8",
   200,
   "OK",
   headers,
   stream
  )
 }

 private fun buildPreflightResponse(
  requestHeaders: Map<String, String>
 ): H5ResourceResponse {
  val headers = buildCorsHeaders(requestHeaders)
  headers["Content-Length"] = "0"
  headers["Access-Control-Allow-Methods"] = "GET, OPTIONS"
  headers["Access-Control-Max-Age"] = "600"
  headers["X-H5-Cache"] = "PREFLIGHT"
  headers["Vary"] =
   "Origin, Access-Control-Request-Method, Access-Control-Request-Headers"
  // Requested headers are echoed back so that the page's follow-up GET passes the CORS check.
  requestHeaders.getHeaderIgnoreCase("Access-Control-Request-Headers")
   ?.let { headers["Access-Control-Allow-Headers"] = it }
  return H5ResourceResponse(
   "text/plain",
   "UTF-8",
   204,
   "No Content",
   headers,
   ByteArrayInputStream(ByteArray(0))
  )
 }

 /**
  * Main-frame navigations are never cached.
  */
 internal fun isCacheableGet(
  method: String,
  scheme: String?,
  isMainFrame: Boolean
 ): Boolean = !isMainFrame &&
   method.equals("GET", true) && scheme.isHttpUrl()

 internal fun isCacheablePreflight(
  method: String,
  scheme: String?,
  isMainFrame: Boolean,
  accessControlRequestMethod: String?,
  onFetchMissEnabled: Boolean
 ): Boolean = onFetchMissEnabled && !isMainFrame &&
   scheme.isHttpUrl() &&
   method.equals("OPTIONS", true) &&
   accessControlRequestMethod.equals("GET", true)

 /**
  * Applies the same success rule as a committed refresh, to a string.
  */
 internal fun isSuccessBody(body: String): Boolean {
  return body.reader().use(::isSuccessResponse)
 }

 /**
  * Parse errors and non-object JSON count as failure. A numeric code is compared by value, so 0,
  * 0.0 and 0e1 all succeed.
  */
 private fun isSuccessResponse(reader: Reader): Boolean {
  return runCatching {
   val element = JsonParser.parseReader(reader)
   if (!element.isJsonObject) return@runCatching false
   val json = element.asJsonObject
   val isok = json.get("isok")
    ?.takeIf(JsonElement::isJsonPrimitive)
    ?.asJsonPrimitive
   val code = json.get("code")
    ?.takeIf(JsonElement::isJsonPrimitive)
    ?.asJsonPrimitive
   when {
    // isok 为布尔 true 时视为成功。
    isok?.isBoolean == true && isok.asBoolean -> true
    // 否则按业务码 code 为 0 判断，兼容字符串与数字。
    code == null -> false
    code.isString -> code.asString == "0"
    code.isNumber -> code.asBigDecimal.compareTo(BigDecimal.ZERO) == 0
    else -> false
   }
  }.getOrDefault(false)
 }

 /**
  * A real Origin is echoed back with credentials allowed, because CORS forbids combining
  * credentials with "*". Without an Origin the reply allows any origin.
  */
 private fun buildCorsHeaders(requestHeaders: Map<String, String>): MutableMap<String, String> {
  val origin = requestHeaders.getHeaderIgnoreCase("Origin")
   ?.takeIf(String::isNotBlank)
  val headers = linkedMapOf(
   "Access-Control-Allow-Origin" to (origin ?: "*"),
   "Cache-Control" to "no-store"
  )
  if (origin != null) {
   headers["Access-Control-Allow-Credentials"] = "true"
   headers["Vary"] = "Origin"
  }
  return headers
 }

 /**
  * Returns the first matching header when names differ only in case.
  */
 private fun Map<String, String>.getHeaderIgnoreCase(name: String): String? =
  entries.firstOrNull { it.key.equals(name, true) }?.value


 // 日志输出已关闭。
 private fun logError(message: String, error: Throwable) {
 }

 // 日志输出已关闭。
 private fun logInfo(message: String) {
 }

}
