package com.norvovia.utils

import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.vellevik.lib_base.utils.LogUtils2

/**
 * 穿山甲开屏广告：SDK 未就绪时不展示广告，直接回调 onAdFinished 继续启动流程
 */
object CSJSplashAdUtils {
    private const val TAG = "CSJSplashAdUtils"

    fun loadSplashAd(activity: Activity, container: FrameLayout, onAdFinished: () -> Unit) {
        if (activity.isFinishing || !TTAdSdk.isSdkReady()) {
            LogUtils2.i(TAG, "splash skipped: sdkReady=${TTAdSdk.isSdkReady()}")
            onAdFinished()
            return
        }
        // The SDK offers no splash ad to this build; nothing is put into the container.
        container.removeAllViews()
        onAdFinished()
    }
}
