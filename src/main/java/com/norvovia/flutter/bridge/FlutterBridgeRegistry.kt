/*
 * Keeps one method-channel bridge per Flutter engine id, so native code can push events into Dart
 * and answer Dart's calls. attach builds a BridgeHandler on the engine's binary messenger,
 * registers it as the call handler and stores it under the id. detach removes and disposes it. A
 * host is bound separately through a weak reference, and Dart calls that need the host are still
 * acknowledged when none is bound. The four outgoing notifications go through runOnMainThread
 * before invoking the channel.
 */
package com.norvovia.flutter.bridge

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.WeChatShareUtils
import com.norvovia.flutter.model.FlutterBootstrapContext
import com.norvovia.flutter.model.FlutterNativePageRequest
import com.norvovia.flutter.model.FlutterNavigationRequest
import com.norvovia.flutter.model.FlutterPageSpec
import com.norvovia.flutter.model.NativeRequestContext
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

object FlutterBridgeRegistry {

    /**
     * Every engine uses this same name; each handler's channel is kept apart by its own engine's
     * binary messenger.
     */
    const val CHANNEL_NAME = "com.norvovia.customapp/native_bridge/v1"

    private const val METHOD_GET_REQUEST_CONTEXT = "getRequestContext"
    private const val METHOD_GET_BOOTSTRAP_CONTEXT = "getBootstrapContext"
    private const val METHOD_AGENT_BOUND = "agentBound"
    private const val METHOD_SESSION_CHANGED = "sessionChanged"
    private const val METHOD_PRELOAD_SORT_LIST_HOME = "preloadSortListHome"
    private const val METHOD_NAVIGATE = "navigate"
    private const val METHOD_CLOSE = "close"
    private const val METHOD_DO_SHARE_URL_2_WECHAT = "doShareUrl2WeChat"
    private const val METHOD_IS_CAN_SHARE_WECHAT = "isCanShareWeChat"
    private const val METHOD_REQUEST_LOGIN = "requestLogin"
    private const val METHOD_GOODS_DETAIL_CONTENT_READY = "goodsDetailContentReady"
    private const val METHOD_OPEN_NATIVE_PAGE = "openNativePage"

    /**
     * Handlers are keyed by engine id. A concurrent map lets notify calls from any thread look
     * handlers up while attach and detach change the map.
     */
    private val handlers = ConcurrentHashMap<String, BridgeHandler>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun attach(
        engineId: String,
        engine: FlutterEngine,
        pageSpec: FlutterPageSpec,
        bootstrapProvider: () -> FlutterBootstrapContext,
        requestContextProvider: () -> NativeRequestContext
    ) {
        // Disposing any earlier handler for this id clears its call handler and host before the
        // new one replaces it. This means a re-attach never leaves a stale handler answering under
        // the same id.
        handlers.remove(engineId)?.dispose()
        val channel = MethodChannel(engine.dartExecutor.binaryMessenger, CHANNEL_NAME)
        val handler = BridgeHandler(
            channel = channel,
            pageSpec = pageSpec,
            bootstrapProvider = bootstrapProvider,
            requestContextProvider = requestContextProvider
        )
        handler.register()
        handlers[engineId] = handler
    }

    fun detach(engineId: String) {
        handlers.remove(engineId)?.dispose()
    }

    fun bindHost(engineId: String, host: FlutterBridgeHost?) {
        // This does nothing if no handler is attached for the id, so a host bound before attach is
        // lost. Passing null clears the binding.
        handlers[engineId]?.hostRef = host?.let { WeakReference(it) }
    }

    // Clears the host only when no host is given or it is the currently bound one.
    fun unbindHost(engineId: String, host: FlutterBridgeHost? = null) {
        val handler = handlers[engineId] ?: return
        val current = handler.hostRef?.get()
        // Without the identity check, an old host unbinding late could clear a newer host bound
        // after it.
        if (host == null || current == host) {
            handler.hostRef = null
        }
    }

    fun notifyAgentBound(engineId: String): Boolean {
        val handler = handlers[engineId] ?: return false
        handler.notifyAgentBound()
        return true
    }

    fun notifyAgentBoundToAll() {
        // Results are ignored. A handler detached between reading its key and looking it up makes
        // notifyAgentBound return false rather than fail.
        handlers.keys.forEach { notifyAgentBound(it) }
    }

    fun notifySessionChanged(engineId: String, zbIdOverride: String = ""): Boolean {
        val handler = handlers[engineId] ?: return false
        handler.notifySessionChanged(zbIdOverride)
        return true
    }

    fun navigate(engineId: String, request: FlutterNavigationRequest): Boolean {
        val handler = handlers[engineId] ?: return false
        // The request is flattened by location() into the single "route" string that Dart
        // receives.
        handler.navigate(request.location())
        return true
    }

    fun preloadSortListHome(engineId: String, routeZbId: String = ""): Boolean {
        val handler = handlers[engineId] ?: return false
        handler.preloadSortListHome(routeZbId)
        return true
    }

    @VisibleForTesting
    internal fun hasHandler(engineId: String): Boolean = handlers.containsKey(engineId)

    /**
     * On the main thread the block runs before the caller returns. Otherwise it is posted and runs
     * later, so a notify method returning true only means a handler was found.
     */
    private inline fun runOnMainThread(crossinline block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }

    class BridgeHandler(
        val channel: MethodChannel,
        private val pageSpec: FlutterPageSpec,
        private val bootstrapProvider: () -> FlutterBootstrapContext,
        private val requestContextProvider: () -> NativeRequestContext
    ) : MethodChannel.MethodCallHandler {

        /**
         * A weak reference keeps the handler from holding the host alive. Each use goes through
         * get() and treats a collected host as absent.
         */
        var hostRef: WeakReference<FlutterBridgeHost>? = null

        fun register() {
            channel.setMethodCallHandler(this)
        }

        /**
         * After this, the registry no longer reaches this instance, because it was already removed
         * from the map.
         */
        fun dispose() {
            channel.setMethodCallHandler(null)
            hostRef = null
        }

        fun notifyAgentBound() {
            runOnMainThread {
                channel.invokeMethod(METHOD_AGENT_BOUND, null)
            }
        }

        fun notifySessionChanged(zbIdOverride: String) {
            runOnMainThread {
                val bootstrap = bootstrapProvider()
                val cookie = bootstrap.cookieBean
                // Example: cookie zbId "A" and override "B" send a copy whose cookie has zbId "B".
                // A blank override, a null cookie or an override equal to "A" sends the bootstrap
                // unchanged.
                val payloadBootstrap = if (zbIdOverride.isNotBlank() && cookie != null && cookie.zbId != zbIdOverride) {
                    bootstrap.copy(cookieBean = cookie.copy(zbId = zbIdOverride))
                } else {
                    bootstrap
                }
                channel.invokeMethod(METHOD_SESSION_CHANGED, payloadBootstrap.toMap())
            }
        }

        fun preloadSortListHome(routeZbId: String) {
            runOnMainThread {
                channel.invokeMethod(METHOD_PRELOAD_SORT_LIST_HOME, mapOf("zbId" to routeZbId))
            }
        }

        fun navigate(location: String) {
            runOnMainThread {
                channel.invokeMethod(METHOD_NAVIGATE, mapOf("route" to location))
            }
        }

        /**
         * Each branch replies exactly once. Host-dependent calls still reply success with null
         * when no host is bound, so Dart cannot tell whether the host acted.
         */
        override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
            when (call.method) {
                METHOD_GET_REQUEST_CONTEXT -> {
                    result.success(requestContextProvider().toMap())
                }
                METHOD_GET_BOOTSTRAP_CONTEXT -> {
                    result.success(bootstrapProvider().toMap())
                }
                METHOD_CLOSE -> {
                    hostRef?.get()?.onFlutterCloseRequested()
                    result.success(null)
                }
                METHOD_IS_CAN_SHARE_WECHAT -> {
                    result.success(WeChatShareUtils.canShare())
                }
                METHOD_DO_SHARE_URL_2_WECHAT -> {
                    // A missing, non-string or blank url replies false without sharing. Title,
                    // desc and thumbUrl may each be null.
                    val args = call.arguments as? Map<*, *>
                    val url = args?.get("url") as? String
                    if (url.isNullOrBlank()) {
                        result.success(false)
                        return
                    }
                    WeChatShareUtils.shareUrl(
                        url,
                        args?.get("title") as? String,
                        args?.get("desc") as? String,
                        args?.get("thumbUrl") as? String
                    )
                    // true only means shareUrl was called, not that sharing succeeded.
                    result.success(true)
                }
                METHOD_REQUEST_LOGIN -> {
                    val args = call.arguments as? Map<*, *>
                    // If "source" is absent or not a string, the page spec's source is used.
                    val source = args?.get("source") as? String ?: pageSpec.source
                    hostRef?.get()?.onFlutterRequestLogin(source)
                    result.success(null)
                }
                METHOD_GOODS_DETAIL_CONTENT_READY -> {
                    hostRef?.get()?.onFlutterGoodsDetailContentReady()
                    result.success(null)
                }
                METHOD_OPEN_NATIVE_PAGE -> {
                    hostRef?.get()?.onFlutterOpenNativePage(call.toNativePageRequest())
                    result.success(null)
                }
                else -> result.notImplemented()
            }
        }

        private fun MethodCall.toNativePageRequest(): FlutterNativePageRequest {
            val args = arguments as? Map<*, *>
            val page = args?.get("page") as? String ?: ""
            // "params" wins; "arguments" is read only when "params" is missing or null. If the
            // chosen value is not a map, the params are empty. Example:
            // {"page":"x","arguments":{"id":1}} gives params {"id":1}.
            val params = (args?.get("params") ?: args?.get("arguments")) as? Map<*, *>
            // Keys are stringified, so {1:"a"} becomes {"1":"a"}. If two keys stringify alike,
            // associate keeps the last one.
            val paramMap: Map<String, Any?> = params?.entries?.associate { (key, value) ->
                key.toString() to value
            }.orEmpty()
            // A blank page is only logged; the request still goes to the host with an empty page.
            if (page.isBlank()) {
                LogUtils2.i("FlutterBridge", "openNativePage 缺少 page 参数: ${JSONObject.wrap(arguments)}")
            }
            return FlutterNativePageRequest(page, paramMap)
        }

    }
}
