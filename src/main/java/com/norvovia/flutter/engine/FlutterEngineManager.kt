/*
 * Creates and tracks Flutter engines spawned from one shared FlutterEngineGroup, and wires each
 * engine into both bridge registries. init must run first, because every creating method calls
 * ensureInitialized, which throws until then. Activity engines get a fresh random id on each call
 * and are torn down by destroyActivityEngine. Fragment engines are keyed by the page spec's
 * fragment id and reused from cachedFragmentEngines, so a prewarm and a later host binding reach
 * the same engine. The home sort_list preload resends its session, route and preload calls only
 * when the zbId and user pair changes.
 */
package com.norvovia.flutter.engine

import android.app.Application
import com.vellevik.lib_base.bean.CookieBean
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.flutter.bridge.FlutterBridgeHost
import com.norvovia.flutter.bridge.FlutterBridgeRegistry
import com.norvovia.flutter.model.FlutterNavigationRequest
import com.norvovia.flutter.model.FlutterPageSpec
import com.norvovia.flutter.navigation.FlutterBootstrapContextFactory
import com.norvovia.flutter.navigation.FlutterPageSpecs
import com.norvovia.flutter.navigation.NativeRequestContextFactory
import com.norvovia.flutter.order.FlutterOrderBridgeRegistry
import com.norvovia.flutter.platform.NativeImageContextMenuPlugin
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.embedding.engine.dart.DartExecutor
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object FlutterEngineManager {
  private const val TAG = "FlutterEngineManager"

  private lateinit var application: Application
  private lateinit var engineGroup: FlutterEngineGroup
  private var initialized = false
  /**
   * Fragment engines by id; nothing in this object removes entries, so a created fragment engine
   * stays here for the life of the process.
   */
  private val cachedFragmentEngines = ConcurrentHashMap<String, FlutterEngine>()
  /**
   * Holds the "zbId|userId" pair from the last preloadSortListHome call that pushed context to the
   * engine.
   */
  @Volatile
  private var lastSortListSessionKey: String? = null

  fun init(app: Application) {
    // The check runs once without the lock and again inside it, so concurrent first calls set up
    // the loader and group only once.
    if (initialized) return
    synchronized(this) {
      if (initialized) return
      application = app
      val loader = FlutterInjector.instance().flutterLoader()
      loader.startInitialization(app)
      // Blocks until Flutter's native assets are loaded, which must finish before the engine group
      // below can run engines.
      loader.ensureInitializationComplete(app, arrayOf())
      engineGroup = FlutterEngineGroup(app)
      initialized = true
      // Registered only after setup completes, so onMessageEvent never sees a half-built manager.
      EventBusHelper.register(this)
      LogUtils2.log(TAG, "FlutterEngineGroup 初始化完成")
    }
  }

  fun createActivityEngine(pageSpec: FlutterPageSpec, host: FlutterBridgeHost): String {
    ensureInitialized()
    // The id is the prefix, "_" and a UUID, so opening the same page twice yields two separate
    // engines.
    val engineId = "${pageSpec.activityEnginePrefix()}_${UUID.randomUUID()}"
    val engine = createEngine(pageSpec)
    // Stored in the global cache, which is where destroyActivityEngine looks it up later.
    FlutterEngineCache.getInstance().put(engineId, engine)
    registerBridge(engineId, engine, pageSpec)
    FlutterBridgeRegistry.bindHost(engineId, host)
    FlutterOrderBridgeRegistry.bindHost(engineId, host)
    return engineId
  }

  fun getOrCreateFragmentEngineId(pageSpec: FlutterPageSpec, host: FlutterBridgeHost): String {
    ensureInitialized()
    val engineId = pageSpec.fragmentEngineId()
    val engine = getOrCreateFragmentEngine(engineId, pageSpec)
    FlutterBridgeRegistry.bindHost(engineId, host)
    FlutterOrderBridgeRegistry.bindHost(engineId, host)
    FlutterEngineCache.getInstance().put(engineId, engine)
    return engineId
  }

  /**
   * 预热常用首页 sort_list 引擎，并在会话切换时注入首页上下文。
   *
   * @param routeZbId 房间标识
   * @return 命中的 cache engine id
   */
  fun preloadSortListHome(routeZbId: String = ""): String {
    ensureInitialized()
    val cookie: CookieBean? = VzanSPUtils.getCookie()
    // With no cookie the user id is empty, so the session key becomes "zbId|".
    val userId = cookie?.id ?: ""
    val spec = FlutterPageSpecs.homeSortList(routeZbId, userId, false)
    val engineId = prewarmFragmentEngine(spec)
    // Example: zbId "12" and user "u1" give "12|u1"; a repeat call with the same pair only
    // prewarms and skips the three bridge calls.
    val sessionKey = "$routeZbId|$userId"
    if (sessionKey != lastSortListSessionKey) {
      lastSortListSessionKey = sessionKey
      FlutterBridgeRegistry.notifySessionChanged(engineId, routeZbId)
      FlutterBridgeRegistry.navigate(engineId, FlutterNavigationRequest(spec.route, spec.params))
      FlutterBridgeRegistry.preloadSortListHome(engineId, routeZbId)
    }
    return engineId
  }

  /**
   * 预分配 Fragment 缓存引擎，并注册对应 bridge。
   * 该方法不会绑定宿主页面。
   *
   * @param pageSpec 目标 Flutter 页面描述
   * @return 命中的 cache engine id
   */
  fun prewarmFragmentEngine(pageSpec: FlutterPageSpec): String {
    ensureInitialized()
    val engineId = pageSpec.fragmentEngineId()
    // The returned engine is ignored; this call only makes sure the engine exists and its bridges
    // are registered.
    getOrCreateFragmentEngine(engineId, pageSpec)
    LogUtils2.log(TAG, "预热 FlutterEngine 完成: $engineId")
    return engineId
  }

  fun detachHost(engineId: String, host: FlutterBridgeHost? = null) {
    FlutterBridgeRegistry.unbindHost(engineId, host)
    FlutterOrderBridgeRegistry.unbindHost(engineId, host)
  }

  fun destroyActivityEngine(engineId: String) {
    // An unknown id returns quietly; the cache entry is removed before detaching and destroying.
    val engine = FlutterEngineCache.getInstance().get(engineId) ?: return
    FlutterEngineCache.getInstance().remove(engineId)
    FlutterBridgeRegistry.detach(engineId)
    FlutterOrderBridgeRegistry.detach(engineId)
    engine.destroy()
    LogUtils2.log(TAG, "销毁 Activity Engine: $engineId")
  }

  fun navigate(engineId: String, request: FlutterNavigationRequest): Boolean {
    return FlutterBridgeRegistry.navigate(engineId, request)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: MessageEvent<*>) {
    // Only events carrying this fixed code trigger the refresh; all others are ignored.
    if (event.code == 655378) {
      LogUtils2.log(TAG, "绑定代理成功，通知所有 Flutter Engine 刷新")
      FlutterBridgeRegistry.notifyAgentBoundToAll()
    }
  }

  private fun ensureInitialized() {
    check(initialized) { "FlutterEngineManager 尚未初始化" }
  }

  private fun getOrCreateFragmentEngine(engineId: String, spec: FlutterPageSpec): FlutterEngine {
    // A lock-free read first, then a recheck under the lock, so two threads asking for the same id
    // create one engine.
    cachedFragmentEngines[engineId]?.let { return it }
    synchronized(cachedFragmentEngines) {
      cachedFragmentEngines[engineId]?.let { return it }
      val engine = createEngine(spec)
      cachedFragmentEngines[engineId] = engine
      FlutterEngineCache.getInstance().put(engineId, engine)
      registerBridge(engineId, engine, spec)
      return engine
    }
  }

  private fun registerBridge(engineId: String, engine: FlutterEngine, spec: FlutterPageSpec) {
    FlutterBridgeRegistry.attach(
      engineId,
      engine,
      spec,
      { FlutterBootstrapContextFactory.create(application, spec) },
      NativeRequestContextFactory::create
    )
    FlutterOrderBridgeRegistry.attach(engineId, engine, application, spec)
  }

  private fun createEngine(spec: FlutterPageSpec): FlutterEngine {
    val options = FlutterEngineGroup.Options(application)
      .setDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
      .setInitialRoute(spec.initialRoute())
    // Engines created from one group share resources with each other.
    val engine = engineGroup.createAndRunEngine(options)
    NativeImageContextMenuPlugin.register(engine)
    LogUtils2.log(TAG, "创建 FlutterEngine route=${spec.initialRoute()}")
    return engine
  }
}
