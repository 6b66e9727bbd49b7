/*
 * Starts third-party SDKs at run time. The channel name is read once from manifest meta-data and
 * cached. The ad SDK is created by class name and started only when the build is not an audit
 * version, or once audit mode is turned off. The X5 kernel is initialised through reflection with
 * a logging callback proxy. Reflection failures are caught and logged, not thrown.
 */
package com.norvovia.utils

import android.content.Context
import android.content.pm.PackageManager
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.ads.AppApiService
import java.lang.reflect.Proxy

/**
 * 应用初始化：渠道名、同意隐私政策后的第三方 SDK 初始化
 */
object AppInitUtils {
    private const val TAG = "AppInitUtils"

    private var channelName: String? = null

    /** 友盟渠道名，取自清单 meta-data UMENG_CHANNEL，未配置时为空 */
    fun getUMChannelName(): String {
        channelName?.let { return it }
        val context: Context = AppContextHolder.getAppContext()
        val name = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.get("UMENG_CHANNEL")?.toString() ?: ""
        } catch (e: Exception) {
            ""
        }
        // An empty result is cached too, so a failed lookup is not retried.
        channelName = name
        return name
    }

    /** 用户同意隐私政策后初始化广告 SDK（审核版本不初始化） */
    fun onPrivacyAgreed() {
        LogUtils2.i(TAG, "onPrivacyAgreed isAuditVersion=${VzanSPUtils.isAuditVersion()}")
        if (!VzanSPUtils.isAuditVersion()) initAd()
    }

    /** 由审核版本变为非审核版本时初始化广告 SDK */
    fun initAdAfterAuditDisabled() {
        initAd()
    }

    private fun initAd() {
        try {
            // If the class is missing, the exception is logged; if the class is not an
            // AppApiService, as? gives null and nothing is initialised.
            val ad = Class.forName("com.norvovia.ads.AdInitializerImpl").getDeclaredConstructor()
                .newInstance() as? AppApiService
            ad?.initialize()
        } catch (e: Exception) {
            LogUtils2.i(TAG, "initAd failed: $e")
        }
    }

    /** 通过反射初始化腾讯 X5 内核 */
    fun initX5ByReflection() {
        try {
            val qbSdk = Class.forName("com.tencent.smtt.sdk.QbSdk")
            val callbackClass = Class.forName("com.tencent.smtt.sdk.QbSdk\$PreInitCallback")
            // The proxy answers hashCode, equals and toString itself so it behaves as an ordinary
            // object; every other callback is logged and returns null.
            val callback = Proxy.newProxyInstance(callbackClass.classLoader, arrayOf(callbackClass)) { proxy, method, args ->
                when (method.name) {
                    "hashCode" -> System.identityHashCode(proxy)
                    "equals" -> proxy === args?.get(0)
                    "toString" -> "X5PreInitCallback"
                    else -> {
                        LogUtils2.i(TAG, "X5 ${method.name} ${args?.joinToString().orEmpty()}")
                        null
                    }
                }
            }
            qbSdk.getMethod("initX5Environment", Context::class.java, callbackClass)
                .invoke(null, AppContextHolder.getAppContext(), callback)
        } catch (e: Exception) {
            LogUtils2.i(TAG, "initX5ByReflection failed: $e")
        }
    }
}
