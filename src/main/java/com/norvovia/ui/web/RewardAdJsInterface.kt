/*
 * Bridges page JavaScript to rewarded-video ads. The two cjLoadAnShowRewardVideoAd overloads hop
 * to the activity's UI thread and call loadReward. loadReward hands the request to an
 * AppApiService instance created by reflection. That service's callback result goes through
 * dispatchAdResult, back onto the UI thread, and into the page as a loadAdResultCallback(json)
 * call. The fragment is held only weakly, and the web view, view model and activity are all
 * resolved from it.
 */
package com.norvovia.ui.web

import com.norvovia.ads.AppApiService
import android.webkit.JavascriptInterface
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.just.agentweb.AgentWeb
import com.tencent.smtt.sdk.WebView
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.BuildConfig
import com.norvovia.ui.web.tbs.BaseTbsWebViewFragment
import com.norvovia.viewmodel.BaseWebViewViewModel
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * 激励广告 JS 桥接接口。
 *
 * 桥接方法：
 * - cjLoadAnShowRewardVideoAd(rewardId, userId)：加载并展示激励广告（简版H5）
 * - cjLoadAnShowRewardVideoAd(rewardId, userId, extend)：加载并展示激励广告（新版H5）
 *
 * 通过反射创建 com.norvovia.ads.AdInitializerImpl 并调用其 loadReward；
 * 创建失败时返回 null，不执行任何操作。
 */
@StabilityInferred(parameters = 0)
class RewardAdJsInterface(
    fragment: Fragment,
) {
    companion object {
        private const val logTag = "LingyeAndroidInterface ==>"

        /**
         * The JSON object's string form is inlined as the JavaScript argument. The script is sent
         * to both the TBS web view and AgentWeb, and each is null unless the fragment is of the
         * matching type. Any exception is logged and swallowed.
         */
        private fun appCallBackAd(
            json: JSONObject,
            owner: RewardAdJsInterface,
        ) {
            try {
                LogUtils2.logInfo(logTag, "appCallBackAd, json: $json")
                val jsCode = "javascript:loadAdResultCallback($json)"
                owner.tbsWebView?.loadUrl(jsCode)
                owner.agentWeb?.urlLoader?.loadUrl(jsCode)
            } catch (e: Exception) {
                LogUtils2.logError(logTag, "appCallBackAd, e: $e")
            }
        }

        /**
         * Passes an empty extend so the simple H5 entry reuses the same loadReward path as the
         * extended one.
         */
        private fun loadRewardOnUi(
            owner: RewardAdJsInterface,
            rewardId: String?,
            userId: String?,
        ) {
            owner.loadReward(rewardId, userId, "")
        }

        private fun loadRewardOnUiExtend(
            owner: RewardAdJsInterface,
            rewardId: String?,
            userId: String?,
            extend: String,
        ) {
            owner.loadReward(rewardId, userId, extend)
        }
    }

    /**
     * If adInitializer could not be created, this does nothing and the page never receives a
     * callback. The activity passed to the service may also be null.
     */
    fun loadReward(
        rewardId: String?,
        userId: String?,
        extend: String,
    ) {
        adInitializer?.loadReward(
            rewardId,
            userId,
            extend,
            activity,
            object : AppApiService.AdCallback {
                override fun onResult(jo: JSONObject) {
                    LogUtils2.logInfo(logTag, "callBackAd, jo: $jo")
                    // Any flavor whose name lacks "Prod" also shows the raw result in a toast.
                    if (!BuildConfig.FLAVOR.contains("Prod")) {
                        ToastUtil.show("广告回调: $jo")
                    }
                    // The thread that calls onResult is not known here, so dispatchAdResult moves
                    // delivery onto the UI thread.
                    dispatchAdResult(jo)
                }
            },
        )
    }

    /**
     * Held weakly, so the bridge registered on the web view does not keep the fragment alive. The
     * getters below return null once it is collected.
     */
    private val fragmentRef = WeakReference(fragment)

    /**
     * Looked up from the fragment's own ViewModelStore on each read, so it is the instance shared
     * with that fragment.
     */
    val viewModel: BaseWebViewViewModel?
        get() = fragment?.let { ViewModelProvider(it)[BaseWebViewViewModel::class.java] }

    val agentWeb: AgentWeb?
        get() = (fragment as? BaseWebViewFragment<*, *>)?.agentWeb

    val tbsWebView: WebView?
        get() = (fragment as? BaseTbsWebViewFragment<*, *>)?.getTbsWebView()

    val fragment: Fragment?
        get() = fragmentRef.get()

    /**
     * Captured on first access and then fixed. If the fragment had no activity at that moment,
     * this stays null. From then on, every bridge call and every result dispatch is dropped.
     */
    private val activity: FragmentActivity? by
        lazy {
            fragment?.activity
        }
    /**
     * Returns null if the class cannot be found, has no no-argument constructor, or is not an
     * AppApiService. The lazy cache keeps that result, so creation is attempted only once.
     */
    private val adInitializer: AppApiService? by lazy {
        try {
            Class
                .forName("com.norvovia.ads.AdInitializerImpl")
                .getDeclaredConstructor()
                .newInstance() as? AppApiService
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 广告入口（简版H5）
     * @param rewardId 激励视频广告位Id
     * @param userId   用户Id
     */
    @JavascriptInterface
    fun cjLoadAnShowRewardVideoAd(
        rewardId: String?,
        userId: String?,
    ) {
        LogUtils2.logInfo(logTag, "cjLoadAnShowRewardVideoAd, rewardId: $rewardId, userId: $userId")
        // Methods marked @JavascriptInterface are called on a WebView background thread, so the ad
        // work is posted to the UI thread.
        activity?.runOnUiThread {
            loadRewardOnUi(this, rewardId, userId)
        }
    }

    /**
     * 广告入口（新版H5）
     * @param rewardId 激励视频广告位Id
     * @param userId   用户Id
     */
    @JavascriptInterface
    fun cjLoadAnShowRewardVideoAd(
        rewardId: String?,
        userId: String?,
        extend: String,
    ) {
        LogUtils2.logInfo(logTag, "cjLoadAnShowRewardVideoAd, rewardId: $rewardId, userId: $userId")
        // The extend value is passed through unchanged to loadReward, unlike the two-argument
        // overload, which sends an empty string.
        activity?.runOnUiThread {
            loadRewardOnUiExtend(this, rewardId, userId, extend)
        }
    }

    fun dispatchAdResult(json: JSONObject) {
        LogUtils2.logInfo(logTag, "appCallBackAd >>>>>>>>>>>>>>>>>")
        // This posts to the UI thread even when the caller is already on it, so delivery to the
        // page is always asynchronous.
        activity?.runOnUiThread {
            appCallBackAd(json, this)
        }
    }
}
