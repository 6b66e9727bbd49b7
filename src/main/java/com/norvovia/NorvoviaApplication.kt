package com.norvovia

import android.app.Application
import com.vellevik.lib_base.base.AppContextHolder

/** The app's Application: sets up the global context holder and the app-wide callbacks. */
class NorvoviaApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppContextHolder.init(this)
        // the request signer's native library (stubs/native stands in for it)
        System.loadLibrary("paramsign")
    }
}
