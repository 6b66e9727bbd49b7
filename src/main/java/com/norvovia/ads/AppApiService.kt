/*
 * Contract for the app's ad integration: lifecycle calls, a splash ad reporting through two
 * callbacks, and a rewarded video reporting each event as JSON through AdCallback.
 */
package com.norvovia.ads

import android.app.Activity
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import org.json.JSONObject

/**
 * 通用API 广告接口：开屏广告、激励视频。实现类 AdInitializerImpl 由调用方反射创建
 */
interface AppApiService {

    fun initialize()

    fun destroy()

    /** 加载开屏广告：失败或未配置时 onAdFinished，广告关闭时 onAdDismissed */
    fun loadSplashAd(
        activity: Activity,
        container: FrameLayout,
        onAdFinished: () -> Unit,
        onAdDismissed: () -> Unit
    )

    /** 加载并展示激励视频，广告事件经 callBack 回传 */
    fun loadReward(
        adId: String?,
        userId: String?,
        extend: String?,
        activity: FragmentActivity?,
        callBack: AdCallback
    )

    /** 广告事件回调 */
    interface AdCallback {
        fun onResult(jo: JSONObject)

        // By default sendEvent forwards to onResult, so implementers can handle every event in one
        // method.
        fun sendEvent(jo: JSONObject) = onResult(jo)
    }
}
