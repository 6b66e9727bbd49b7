/*
 * Wraps the CJMobileAd SDK to provide SDK startup, a splash ad and a rewarded video ad behind the
 * AppApiService interface. initialize is meant to run before any ad loads: it sets the privacy and
 * user id options, starts the SDK, and sets the user id again once startup succeeds. loadSplashAd
 * keeps a CJSplash in mSplash. Its listener shows the ad as soon as it loads, and tells the caller
 * when to move on or when the ad was dismissed; destroy releases that splash. loadReward builds a
 * new rewarded video on each call and passes each SDK event to the caller as a small JSON object
 * tagged with eventType and adType. It shows the ad right after it loads.
 */
package com.norvovia.ads

import android.app.Activity
import android.util.DisplayMetrics
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import cj.mobile.CJMobileAd
import cj.mobile.CJRewardVideo
import cj.mobile.CJSplash
import cj.mobile.listener.CJInitListener
import cj.mobile.listener.CJRewardListener
import cj.mobile.listener.CJSplashListener

import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils

import com.norvovia.ads.AppApiService

import org.json.JSONObject

/**
 * 通用API 领页广告 开机广告 的接口实现
 */
class AdInitializerImpl: AppApiService {

    /**
     * When either id is empty, the step that needs it returns early instead of calling the SDK.
     */
    companion object {
        // 领页推广平台注册的SPACEID(开机广告位ID)
        private const val SPACEID = "YOUR_SPACE_ID"
        // 领页推广平台注册的AppKey(AMPS_APPID)
        private const val AMPS_APPID = "YOUR_AMPS_APP_ID"
    }

    // 领页开屏广告对象
    private var mSplash: CJSplash? = null

    // 领页激励视频广告对象
    val cjRewardVideo = CJRewardVideo()

    // 扩展字符串
    var mExtend: String = ""

    /**
     * Releases the splash kept by loadSplashAd and clears the reference, so calling this again
     * does nothing.
     */
    override fun destroy() {
        mSplash?.destroy()
        mSplash = null
    }

    /**
     * The outcome of SDK startup reaches only the listener below, which only logs it, so the load
     * methods never check whether startup succeeded.
     */
    override fun initialize() {
        // 初始化领页SDK，成功和失败都会回调

        if (AMPS_APPID.isEmpty()) {
            LogUtils2.log("====当前渠道未配置AMPS_APPID(领页AppKey)，跳过初始化====")
            return
        }
        // 隐私合规设置
        CJMobileAd.privacyCompliance(AppContextHolder.context, true)
        // 不允许获取设备安装应用列表
        CJMobileAd.isCanUseAppList(false)
        // 设置appUserId，用于区分不同用户的广告数据
        CJMobileAd.setAppUserId(VzanSPUtils.userId)

        // The listener fires asynchronously after init returns, on either success or failure.
        CJMobileAd.init(
            AppContextHolder.context,
            AMPS_APPID,
            object : CJInitListener {
                override fun initFailed(msg: String?) {
                    LogUtils2.log("====领页SDK初始化失败====msg=$msg")
                }

                override fun initSuccess() {
                    LogUtils2.log("====领页SDK初始化成功====")
                    // After success the stored user id is applied again, but only when it is
                    // non-empty; the call before init passes it on even when it is empty.
                    if (VzanSPUtils.userId.isNotEmpty()) {
                        // 设置用户id
                        CJMobileAd.setAppUserId(VzanSPUtils.userId)
                    }
                }
            }
        )
    }

    /**
     * onAdFinished tells the caller to move on when no ad will show, either because the slot id is
     * missing or because loading failed. onAmpsAdDismiss fires when a shown ad closes. Clicks and
     * impressions only log.
     */
    override fun loadSplashAd(
        activity: Activity,
        adsContainer: FrameLayout,
        onAdFinished: () -> Unit,
        onAmpsAdDismiss: () -> Unit
    ) {
        // 领页SDK 加载开屏广告
        if (SPACEID.isEmpty()) {
            LogUtils2.log("====当前渠道未配置SPACEID(领页开屏广告位ID)，跳过广告加载====")
            onAdFinished()
            return
        }

        // 获取屏幕宽高
        val displayMetrics: DisplayMetrics = activity.resources.displayMetrics
        // The full screen size in pixels is requested as the splash size.
        val width: Int = displayMetrics.widthPixels
        val height: Int = displayMetrics.heightPixels

        // 开屏广告事件监听
        val cjSplashListener = object : CJSplashListener {
            override fun onClick() {
                LogUtils2.log("=====领页开屏广告点击=======")
            }

            override fun onClose() {
                LogUtils2.log("=====领页开屏广告关闭=======")
                onAmpsAdDismiss.invoke()
            }

            override fun onError(code: String?, msg: String?) {
                LogUtils2.log("=====领页开屏广告加载失败=======code=$code, msg=$msg")
                onAdFinished()
            }

            override fun onLoad() {
                LogUtils2.log("=====领页开屏广告加载成功=======")
                // Uses the splash stored in mSplash; if destroy ran before loading finished,
                // mSplash is null and nothing is shown.
                mSplash?.showAd(activity, adsContainer)
            }

            override fun onShow() {
                LogUtils2.log("=====领页开屏广告展示=======")
            }
        }

        // mSplash is assigned before loadAd so that onLoad can reach it when it calls showAd.
        mSplash = CJSplash()
        mSplash?.loadAd(activity, SPACEID, width, height, cjSplashListener)
    }

    override fun loadReward(
        adId: String?,
        userId: String?,
        extend: String?,
        activity: FragmentActivity?,
        callBack: AppApiService.AdCallback
    ) {
        // A new ad object is built for each call, so every request has its own listener, user id
        // and extend data.
        val cjRewardVideo = CJRewardVideo()
        cjRewardVideo.setUserId(userId)
        cjRewardVideo.setListener(object : CJRewardListener {
            override fun onClick() {
                // 视频广告点击事件
                try {
                    // Every event is wrapped in a try block, so an exception from building the
                    // JSON or from sendEvent never propagates back into the SDK listener.
                    val jsonObject = JSONObject().apply {
                        put("eventType", "onClick")
                        put("adType", "rewardVideo")
                    }
                    callBack.sendEvent(jsonObject)
                } catch (e: Exception) {
                    // 忽略异常
                }
            }

            override fun onClose() {
                // 视频广告关闭事件
                try {
                    val jsonObject = JSONObject().apply {
                        put("eventType", "onClose")
                        put("adType", "rewardVideo")
                    }
                    callBack.sendEvent(jsonObject)
                } catch (e: Exception) {
                    // 忽略异常
                }
            }

            override fun onError(code: String?, msg: String?) {
                // 视频广告加载失败
                try {
                    val jsonObject = JSONObject().apply {
                        put("eventType", "onError")
                        put("adType", "rewardVideo")
                        // With org.json, putting a null code or msg leaves that key out of the
                        // event.
                        put("code", code)
                        put("msg", msg)
                    }
                    callBack.sendEvent(jsonObject)
                } catch (e: Exception) {
                    // 忽略异常
                }
            }

            override fun onLoad() {
                // 视频广告加载成功
                LogUtils2.log("=====领页激励视频广告:加载成功=======")
                // The eCPM is read only once the ad has loaded, then stored in the extend JSON
                // under the key revenue.
                val revenue = cjRewardVideo.getEcpm()
                // 解析传入的 extend 字符串，为 null 或解析失败时使用空 JSON 对象
                val jsonExtend: JSONObject = try {
                    // For example, an extend of {"scene":"task"} becomes
                    // {"scene":"task","revenue":…} holding the eCPM. A null or malformed extend
                    // falls back to an empty object, so the result carries only revenue.
                    JSONObject(extend ?: "{}")
                } catch (e: Exception) {
                    JSONObject()
                }
                // 将收益值添加到 extend 参数中
                jsonExtend.put("revenue", revenue)
                LogUtils2.log("=====领页激励视频广告:设置扩展参数======= jsonExtend: $jsonExtend")
                // 非正式渠道时提示
                if (!"shiguangyuejiProd".contains("Prod")) {
                    ToastUtil.show("设置扩展参数: $jsonExtend")
                }
                // 将 JSON 字符串设置到广告对象中
                cjRewardVideo.setExtend(jsonExtend.toString())
                // 设置extend参数后回调给调用方
                try {
                    val jsonObject = JSONObject().apply {
                        put("eventType", "onLoad")
                        put("adType", "rewardVideo")
                    }
                    LogUtils2.log("=====领页激励视频广告:回调广告数据=======")
                    callBack.sendEvent(jsonObject)
                } catch (e: Exception) {
                    // 忽略异常
                }
                LogUtils2.log("=====领页激励视频广告:展示广告=======")
                if (!"shiguangyuejiProd".contains("Prod")) {
                    ToastUtil.show("展示广告: $adId")
                }
                // The ad is shown straight away in the caller's activity, so the caller receives
                // onLoad just before it is displayed.
                cjRewardVideo.showAd(activity)
            }

            override fun onReward(requestId: String?) {
                // 视频广告奖励事件
                try {
                    val jsonObject = JSONObject().apply {
                        put("eventType", "onReward")
                        put("adType", "rewardVideo")
                        // The requestId from the SDK is passed on to the caller; when it is null,
                        // the key is left out.
                        put("requestId", requestId)
                    }
                    callBack.sendEvent(jsonObject)
                } catch (e: Exception) {
                    // 忽略异常
                }
            }

            override fun onShow() {
                // 视频广告展示事件
                try {
                    val jsonObject = JSONObject().apply {
                        put("eventType", "onShow")
                        put("adType", "rewardVideo")
                    }
                    callBack.sendEvent(jsonObject)
                } catch (e: Exception) {
                    // 忽略异常
                }
            }

            override fun onVideoEnd() {
                // 视频播放结束事件
                try {
                    val jsonObject = JSONObject().apply {
                        put("eventType", "onVideoEnd")
                        put("adType", "rewardVideo")
                    }
                    callBack.sendEvent(jsonObject)
                } catch (e: Exception) {
                    // 忽略异常
                }
            }

            override fun onVideoStart() {
                // 视频播放开始事件
                try {
                    val jsonObject = JSONObject().apply {
                        put("eventType", "onVideoStart")
                        put("adType", "rewardVideo")
                    }
                    callBack.sendEvent(jsonObject)
                } catch (e: Exception) {
                    // 忽略异常
                }
            }

        })
        // With preloading off, this call loads the ad on demand, and onLoad shows it as soon as it
        // arrives.
        cjRewardVideo.setIsPreLoad(false)
        cjRewardVideo.setMainActivity(activity)
        cjRewardVideo.loadAd(adId)
    }

}
