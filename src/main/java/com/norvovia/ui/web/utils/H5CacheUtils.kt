/*
 * Routes WebView resource requests to a cache and owns the single H5CacheStorage kept in an
 * h5cache directory. interceptRequest checks the enabled flag, then hands the request to
 * StaticResourceCache or ServerDataCacheUtils. It passes providers instead of values, so storage
 * is built only when a helper asks for it, and the enabled flag is read at the moment those
 * helpers run. Clearing and the server cache switch are forwarded to the same helpers, and any
 * throwable is turned into false or null.
 */
package com.norvovia.ui.web.utils

import android.content.Context
import android.system.Os
import com.vellevik.lib_base.base.AppContextHolder
import java.io.File
import kotlinx.coroutines.Deferred

/**
 * H5 离线缓存入口。
 *
 * - 命中 [StaticResourceCache] 的请求走静态资源缓存；
 * - 其余请求在服务端离线开关开启时走服务端离线缓存。
 */
object H5CacheUtils {
    private const val CACHE_DIR_NAME = "h5cache"

    /**
     * Created by getStorage; it is volatile so the unlocked first check sees a fully published
     * instance written by another thread.
     */
    @Volatile
    private var storage: H5CacheStorage? = null
    @Volatile
    private var enabled: Boolean = true
    private val storageLock = Any()
    private val storageProvider: () -> H5CacheStorage = { getStorage(AppContextHolder.getAppContext()) }
    private val enabledProvider: () -> Boolean = { isEnabled }

    var isEnabled: Boolean
        get() = enabled
        set(value) {
            enabled = value
        }

    /** 错误日志，空操作。 */
    fun logError(msg: String, e: Throwable? = null) {
    }

    fun isServerCacheEnabled(): Boolean = ServerDataCacheUtils.isCacheActive()

    fun setServerCacheEnabled(enabled: Boolean) = ServerDataCacheUtils.setEnabled(enabled)

    /**
     * Any throwable from building or clearing storage is logged and reported as false.
     */
    fun clearCache(context: Context): Boolean {
        return try {
            clearSandbox(getStorage(context.applicationContext), "主动清理")
        } catch (throwable: Throwable) {
            logError("清理h5cache失败", throwable)
            false
        }
    }

    fun observeCleanupState(): Deferred<Boolean> = ServerDataCacheUtils.scheduleClear(storageProvider)

    fun interceptRequest(
        request: H5ResourceRequest?,
        h5CacheServerDataSwitchHelper: H5CacheServerDataSwitchHelper
    ): H5ResourceResponse? {
        if (!enabled || request == null) {
            return null
        }
        return try {
            when {
                // Checked first, so a cacheable static request never reaches the server-data
                // branch, even when a switch is on.
                StaticResourceCache.isCacheableRequest(request) ->
                    StaticResourceCache.handleLocalCacheRequest(AppContextHolder.getAppContext(), request, storageProvider, enabledProvider)
                // 任一服务端离线开关开启时走服务端离线缓存
                h5CacheServerDataSwitchHelper.isServerDataSwitchOn() || h5CacheServerDataSwitchHelper.isServerDataOverrideOn() ->
                    ServerDataCacheUtils.intercept(request, storageProvider, enabledProvider, h5CacheServerDataSwitchHelper)
                else -> null
            }
        } catch (throwable: Throwable) {
            logError("H5缓存拦截失败", throwable)
            null
        }
    }

    private fun getStorage(context: Context): H5CacheStorage {
        // Double-checked locking: a fast path without the lock, then a second check inside it, so
        // only one instance is ever stored.
        storage?.let { return it }
        synchronized(storageLock) {
            // 懒加载，加锁后再检查一次
            storage?.let { return it }
            return H5CacheStorage(
                root = File(
                    context.externalCacheDir
                        ?: context.cacheDir,
                    CACHE_DIR_NAME
                ),
                rename = { from, to ->
                    Os.rename(from.absolutePath, to.absolutePath)
                }
            ).also { storage = it }
        }
    }

}
