/*
 * Connects each Flutter engine's order method channel to native handlers and tracks them by engine
 * id. `attach` installs a handler for an engine, `bindHost` and `unbindHost` set the screen that
 * supplies an Activity, and `detach` removes the handler. The handler routes channel calls to
 * payment through AndroidOrderPaymentHandler, to app-private key/value storage, or to logging. It
 * can also ask the host to close the page. Payment calls need a bound host, so `bindHost` has to
 * follow `attach` before any payment can succeed.
 */
package com.norvovia.flutter.order

import android.app.Application
import android.content.Context
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.flutter.bridge.FlutterBridgeHost
import com.norvovia.flutter.model.FlutterPageSpec
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

internal object FlutterOrderBridgeRegistry {
    const val CHANNEL_NAME = "com.norvovia.customapp/order_sdk/v1"
    private const val STORAGE_NAME = "vzan_order_sdk"
    /**
     * Handlers are keyed by engine id and can be reached from several threads.
     */
    private val handlers = ConcurrentHashMap<String, OrderBridgeHandler>()

    fun attach(
        engineId: String,
        engine: FlutterEngine,
        application: Application,
        pageSpec: FlutterPageSpec,
    ) {
        // Disposing the old handler clears its channel callback, so a re-attached engine never has
        // two handlers answering.
        handlers.remove(engineId)?.dispose()
        handlers[engineId] = OrderBridgeHandler(MethodChannel(
            engine.dartExecutor.binaryMessenger,
            CHANNEL_NAME,
        ), application, pageSpec).apply { register() }
    }

    fun bindHost(engineId: String, host: FlutterBridgeHost?) {
        // This does nothing when the engine has not been attached yet. The host is held weakly, so
        // a finished screen can still be collected.
        handlers[engineId]?.hostRef = host?.let(::WeakReference)
    }

    fun unbindHost(engineId: String, host: FlutterBridgeHost? = null) {
        val handler = handlers[engineId] ?: return
        // With a host given, the reference is cleared only when that host is still the bound one.
        // This stops a stale screen from unbinding its replacement.
        if (host == null || handler.hostRef?.get() == host) {
            handler.hostRef = null
        }
    }

    fun detach(engineId: String) {
        handlers.remove(engineId)?.dispose()
    }

    class OrderBridgeHandler(
        private val channel: MethodChannel,
        private val application: Application,
        private val pageSpec: FlutterPageSpec,
    ) : MethodChannel.MethodCallHandler {
        var hostRef: WeakReference<FlutterBridgeHost>? = null

        fun register() {
            channel.setMethodCallHandler(this)
        }

        fun dispose() {
            channel.setMethodCallHandler(null)
            hostRef = null
        }

        /**
         * Every branch answers the result exactly once, and unknown methods report notImplemented.
         */
        override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
            when (call.method) {
                "getPaymentContext" -> result.success(AndroidOrderPaymentHandler.paymentContext())
                "getOrderLocation" -> result.success(null)
                "performPayment" -> performPayment(call, result)
                "readOrderStorage" -> result.success(readStorage(call.arguments?.toString().orEmpty()))
                "writeOrderStorage" -> {
                    writeStorage(call.arguments as? Map<*, *>)
                    result.success(null)
                }
                "orderFlowCompleted" -> {
                    LogUtils2.log("FlutterOrderBridge", "orderFlowCompleted=${call.arguments}")
                    result.success(null)
                    // The reply is sent before the close request. Only the "/order-flow" route
                    // closes its host.
                    if (pageSpec.route == "/order-flow") {
                        hostRef?.get()?.onFlutterCloseRequested()
                    }
                }
                "orderEvent" -> {
                    LogUtils2.log("FlutterOrderBridge", "orderEvent=${call.arguments}")
                    result.success(null)
                }
                "orderSdkReady" -> result.success(null)
                else -> result.notImplemented()
            }
        }

        private fun performPayment(call: MethodCall, result: MethodChannel.Result) {
            // No bound host or a non-map command gives a "failed" status instead of a channel
            // error. Unlike `failed()`, this map has no "payload" entry.
            val activity = hostRef?.get()?.flutterBridgeActivity
            val command = call.arguments as? Map<*, *>
            if (activity == null || command == null) {
                result.success(
                    mapOf(
                        "status" to "failed",
                        "code" to "invalid_payment_command",
                        "message" to "当前 Flutter 页面未绑定可用的原生宿主",
                    ),
                )
                return
            }
            result.success(AndroidOrderPaymentHandler.perform(activity, command))
        }

        /**
         * A blank key is ignored, and a missing value is stored as "". `apply` writes
         * asynchronously.
         */
        private fun writeStorage(command: Map<*, *>?) {
            val key = command?.get("key")?.toString().orEmpty()
            if (key.isBlank()) return
            application.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(key, command?.get("value")?.toString().orEmpty())
                .apply()
        }

        private fun readStorage(key: String): String {
            if (key.isBlank()) return ""
            return application.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE)
                .getString(key, "")
                .orEmpty()
        }
    }
}
