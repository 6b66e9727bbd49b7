/*
 * Application delegate that publishes itself in a static field once its onCreate runs.
 */
package com.quabenia

import android.app.Application
import com.tencent.tinker.entry.ApplicationLike

/**
 * Tinker 应用代理：持有 Application，供补丁查询当前加载版本
 */
class TinkerAPPLike(application: Application) : ApplicationLike(application) {

    override fun onCreate() {
        super.onCreate()
        TinkerAPPLike.application = this
    }

    /**
     * Reading application before that onCreate has run throws, since the property is lateinit.
     */
    companion object {
        /** 由 Application.onCreate 创建并调用 onCreate 后可用 */
        @JvmStatic
        lateinit var application: ApplicationLike
    }
}
