package com.norvovia

import android.app.Application
import com.norvovia.flutter.engine.FlutterEngineManager
import com.norvovia.utils.AppCrashMonitorManager
import com.norvovia.utils.HttpParamsUtils
import com.quabenia.TinkerAPPLike
import com.vellevik.lib_base.base.AppContextHolder
import interceptors.HeaderInterceptor

/**
 * The app's Application: the global context holder and activity callbacks, the crash log, the request signer,
 * the gateway headers (the signed-in user's token), the hot-patch delegate and the Flutter
 * engines.
 */
class NorvoviaApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppContextHolder.init(this)
        AppCrashMonitorManager.init()
        // the request signer's native library (stubs/native stands in for it)
        System.loadLibrary("paramsign")
        HeaderInterceptor.setHeadersProvider { HttpParamsUtils.getHttpHeader() }
        TinkerAPPLike(this).onCreate()
        FlutterEngineManager.init(this)
    }
}
