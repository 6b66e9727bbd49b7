/*
 * Loads a single feed ad from the SDK and places it in the ad area of a HomeShortVideoFragment.
 * showAdvertisementView starts a coroutine in the fragment's lifecycle scope. That coroutine waits
 * for SDK init and then login, polls until the ad area has a laid-out width, and then turns the
 * callback-based feed load into a suspend call. When an ad arrives, it looks up the group and
 * content FrameLayouts, fixes their heights, and either renders an express ad through a render
 * listener or inserts a natively built view. A single shared job field holds the running attempt,
 * so each new call cancels the previous one, even one started from another fragment instance.
 */
package vzan.live.chuan_shan_jia.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.utils.setGoneCompat
import app.utils.setVisible
import com.bytedance.sdk.djx.utils.UIUtil
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.vellevik.lib_base.utils.LogUtils2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import vzan.live.chuan_shan_jia.R
import vzan.live.chuan_shan_jia.fragments.HomeShortVideoFragment

/**
 * @describe :  穿山甲 - 广告
 */
object PangolinAdvertisementUtils {

    // 日志
    const val LOG_TAG = "PangolinAdvertisement ==>"
    const val ZHIHUI_KEY = "zhihuibianmin"
    const val YUHUI_KEY = "yuhuiyida"
    const val SHIGUANG_KEY = "shiguangyueji"
    /**
     * AD_WIDTH_DP and AD_HEIGHT_DP are the fixed express size sent with every request; the
     * measured width of the ad area only decides whether the request goes ahead.
     */
    const val AD_WIDTH_DP = 375 // 广告宽度dp
    const val AD_HEIGHT_DP = 60 // 广告高度dp

    // 广告展示任务，再次展示时取消上一次
    private var advertisementJob: Job? = null

    /**
     * 配置广告容器与内容布局
     *
     * @param container 广告容器（FrameLayout）：高度设为 60dp
     * @param content 广告内容（FrameLayout）：高度填充父容器
     */
    private fun configureAdLayouts(container: FrameLayout, content: FrameLayout) {
        // Converts dp to pixels, rounding to the nearest pixel: at density 3.0, 60 × 3 + 0.5 =
        // 180.5 truncates to 180 px; at density 2.75, 165.5 gives 165 px.
        val heightPx = (AD_HEIGHT_DP * container.resources.displayMetrics.density + 0.5f).toInt()
        // Both views must already have layout params; reassigning the params object is what makes
        // the new height take effect on the next layout.
        val containerParams = container.layoutParams
        containerParams.height = heightPx
        container.layoutParams = containerParams
        val contentParams = content.layoutParams
        contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        content.layoutParams = contentParams
        // Clipping keeps an ad view taller than the 60 dp container from drawing outside it.
        container.clipChildren = true
        container.clipToPadding = true
    }

    /**
     * 创建广告请求参数
     */
    private fun createAdSlot(adWidthDp: Float, adHeightDp: Float): AdSlot {
        // Only one ad is requested, which matches loadFeedAd2 keeping just the first ad of the
        // result list.
        return AdSlot.Builder()
            .setCodeId("YOUR_AD_CODE_ID")
            .setMediationAdSlot(createMediationAdSlot())
            .setExpressViewAcceptedSize(adWidthDp, adHeightDp)
            .setAdCount(1)
            .build()
    }

    /**
     * 创建聚合广告位配置
     */
    private fun createMediationAdSlot(): MediationAdSlot {
        return MediationAdSlot.Builder()
            .setExtraObject("show_adn_load_error_detail",true)
            .build()
    }

    /**
     * suspendCancellableCoroutine 版本的 loadFeedAd
     *
     * @param activity 当前 Activity
     * @param adWidthDp 期望的广告宽度（dp，用于express size）
     * @param adHeightDp 期望的广告高度（dp，用于express size）
     * @return 成功时返回 TTFeedAd，失败时抛出异常
     */
    private suspend fun loadFeedAd2(
        activity: Activity,
        adWidthDp: Float = 0f,
        adHeightDp: Float = 0f
    ): TTFeedAd? = suspendCancellableCoroutine { cont ->
        LogUtils2.d(LOG_TAG, "getAdvertisementView act = ${activity.javaClass.simpleName} widthDp = $adWidthDp heightDp = $adHeightDp")
        // A new ad native object is created for every load and is bound to the given activity.
        val adNative = TTAdSdk.getAdManager().createAdNative(activity)
        val adSlot = createAdSlot(adWidthDp, adHeightDp)
        val listener = FeedAdLoadListener(cont)
        // The coroutine stays suspended until the listener resumes it; the only caller passes both
        // sizes, so the 0f defaults are not used.
        adNative.loadFeedAd(adSlot, listener)
    }

    /**
     * 广告加载回调（协程版本）
     */
    private class FeedAdLoadListener(
        private val cont: Continuation<TTFeedAd?>
    ) : TTAdNative.FeedAdListener {

        override fun onError(code: Int, message: String?) {
            LogUtils2.e(LOG_TAG, "getAdvertisementView onError code = $code msg = $message")
            // An error surfaces as an exception from loadFeedAd2; showAdvertisementView wraps the
            // call in runCatching, so a failed load just ends that attempt.
            cont.resumeWithException(IllegalStateException("code = $code msg = $message"))
        }

        override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
            LogUtils2.d(LOG_TAG, "getAdvertisementView onFeedAdLoad")
            // A null or empty list resumes with null, which also ends the attempt.
            cont.resume(ads?.firstOrNull())
        }
    }

    /**
     * 获取广告区域宽度（协程等待 View 布局完成，最多重试 5 次）
     */
    private suspend fun HomeShortVideoFragment.getAdvertisementViewWidth(): Int {
        return withContext(Dispatchers.Main) {
            var group: View? = this@getAdvertisementViewWidth.view?.findViewById(R.id.viewAdvertisementGroupWidth)
            var retries = 0
            // The view is looked up again each round because the fragment's view may not exist
            // yet. There are at most 6 lookups spaced one second apart, about 5 s in total, after
            // which the result is 0 if the view is still missing or has zero width.
            while (group == null || group.width <= 0) {
                if (retries >= 5) {
                    break
                }
                retries++
                delay(1000)
                group = this@getAdvertisementViewWidth.view?.findViewById(R.id.viewAdvertisementGroupWidth)
            }
            group?.width ?: 0
        }
    }

    /**
     * 获取广告内容视图（协程等待 View 创建完成）
     * flAdvertisementContent 内容容器视图（FrameLayout）
     */
    private suspend fun HomeShortVideoFragment.getFlAdvertisementContentView(): FrameLayout? {
        return withContext(Dispatchers.Main) {
            var group: FrameLayout? = this@getFlAdvertisementContentView.view?.findViewById(R.id.flAdvertisementContent)
            var retries = 0
            // Waits only for the view to exist, not for it to have a size, with the same limit of
            // 6 lookups over about 5 s.
            while (group == null) {
                if (retries >= 5) {
                    break
                }
                retries++
                delay(1000)
                group = this@getFlAdvertisementContentView.view?.findViewById(R.id.flAdvertisementContent)
            }
            group
        }
    }

    /**
     * 获取广告容器视图（协程等待 View 创建完成），并绑定关闭按钮
     * flAdvertisementGroup 广告容器（FrameLayout）
     */
    private suspend fun HomeShortVideoFragment.getFlAdvertisementGroupView(): FrameLayout? {
        return withContext(Dispatchers.Main) {
            var group: FrameLayout? = this@getFlAdvertisementGroupView.view?.findViewById(R.id.flAdvertisementGroup)
            var retries = 0
            while (group == null) {
                if (retries >= 5) {
                    break
                }
                retries++
                delay(1000)
                group = this@getFlAdvertisementGroupView.view?.findViewById(R.id.flAdvertisementGroup)
            }
            group?.run {
                // The close button is searched inside the group, and tapping it hides the whole
                // group because setGoneCompat runs on the group as receiver. Each call sets the
                // listener again, replacing the earlier one.
                val ivClose = this.findViewById<View?>(R.id.ivCloseAdvertisement)
                ivClose?.setOnClickListener {
                    LogUtils2.d(LOG_TAG, "ivCloseAdvertisement onClick")
                    setGoneCompat()
                }
            }
            group
        }
    }

    /**
     * 等待 SDK 初始化完成
     * @return true 表示初始化成功，false 表示超时失败
     */
    private suspend fun awaitSdkInit(): Boolean = withContext(Dispatchers.Main) {
        var retries = 0
        // initSdk is called only on the first round, and the ready flow is then polled once a
        // second for up to 10 rounds. If the SDK is already ready, the loop is skipped and initSdk
        // is never called. The state is read again after the loop, so readiness reached during the
        // last delay still counts.
        while (PangolinSdkInitUtils.sdkReadyFlow.value != true && retries < 10) {
            if (retries == 0) {
                PangolinSdkInitUtils.initSdk()
            }
            retries++
            delay(1000)
        }
        PangolinSdkInitUtils.sdkReadyFlow.value == true
    }

    /**
     * 等待 SDK 登录完成
     * @return true 表示登录成功，false 表示超时失败
     */
    private suspend fun awaitSdkLogin(): Boolean = withContext(Dispatchers.Main) {
        var retries = 0
        // Same polling as the init wait, calling autoLogin once and checking the shared login
        // state for up to 10 rounds.
        while (PangolinLoginUtils.sharedLoginState.value != true && retries < 10) {
            if (retries == 0) {
                PangolinLoginUtils.autoLogin()
            }
            retries++
            delay(1000)
        }
        PangolinLoginUtils.sharedLoginState.value == true
    }

    /**
     * 从父容器中移除视图（通用方法）
     *
     * @param view 要移除的视图
     */
    fun removeFromParent(view: View?) {
        // Does nothing when the view is null or its parent is not a ViewGroup.
        view?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
    }

    /**
     * 显示广告视图
     */
    fun showAdvertisementView(fragment: HomeShortVideoFragment) {
        if ("YOUR_AD_CODE_ID".trim().isEmpty()) {
            return
        }
        LogUtils2.d(LOG_TAG, "showAdvertisementView AppId = YOUR_APP_ID CodeId = YOUR_AD_CODE_ID")
        // Cancelling first means only the newest request can still attach an ad.
        advertisementJob?.cancel()
        // Without an attached activity, the call ends here after the old job has already been
        // cancelled.
        val act = fragment.activity ?: return
        advertisementJob = fragment.lifecycleScope.launch {
            // 等待 SDK 初始化和登录完成
            val sdkReady = awaitSdkInit()
            // Login is awaited only after the init wait ends, so in the worst case both waits
            // together take about 20 s.
            val sdkLogin = awaitSdkLogin()
            LogUtils2.d(LOG_TAG, "showAdvertisementView sdkInit = $sdkReady sdkLogin = $sdkLogin")
            if (!sdkReady || !sdkLogin) return@launch

            val viewWidthPx = fragment.getAdvertisementViewWidth()
            if (viewWidthPx <= 0) return@launch

            // The dp width serves only as a second gate; the request below still uses the fixed
            // 375 × 60 size.
            val widthDp = UIUtil.px2dp(viewWidthPx)
            if (widthDp <= 0) return@launch

            LogUtils2.d(LOG_TAG, "showAdvertisementView viewWidth = $viewWidthPx requestSize = ${AD_WIDTH_DP.toFloat()}x${AD_HEIGHT_DP.toFloat()}dp")

            // 请求广告数据
            val adView = runCatching { loadFeedAd2(act, AD_WIDTH_DP.toFloat(), AD_HEIGHT_DP.toFloat()) }.getOrNull() ?: return@launch
            LogUtils2.d(LOG_TAG, "showAdvertisementView adView = ${adView.javaClass.simpleName}")

            // 获取视图和配置布局
            if (!isActive) return@launch
            val groupView = fragment.getFlAdvertisementGroupView() ?: return@launch
            val contentView = fragment.getFlAdvertisementContentView() ?: return@launch
            // Heights are fixed before any ad view is added to the content view.
            configureAdLayouts(groupView, contentView)

            // 渲染并展示广告
            LogUtils2.d(LOG_TAG, "showAdvertisementView contentView = ${contentView.javaClass.simpleName}")
            if (!isActive) return@launch
            adView.setDislikeCallback(act, DislikeCallback())
            // Without a mediation manager there is no way to choose between the express and native
            // paths, so the attempt stops before the group is shown.
            val mediationManager = adView.mediationManager ?: return@launch
            // The group is made visible before rendering finishes.
            groupView.setVisible()
            if (mediationManager.isExpress) {
                adView.setExpressRenderListener(PangolinExpressRenderListener(contentView, adView))
                // render is called only after the listener is set, so the listener receives the
                // render result along with the content view it should fill.
                adView.render()
            } else {
                NativeAdViewFactory.createView(adView, act, null, AdInteractionListener())?.let { nativeView ->
                    LogUtils2.d(LOG_TAG, "showAdvertisementView \u663e\u793a\u5e7f\u544a~")
                    // Android will not add a view that already has a parent, so the native view is
                    // detached first and any earlier ad is cleared from the content view.
                    removeFromParent(nativeView)
                    contentView.removeAllViews()
                    contentView.addView(nativeView)
                }
            }
        }
    }

    /**
     * 释放广告
     */
    fun HomeShortVideoFragment.releaseAdvertisement() {
    }
}
