/*
 * Runs the launch screen: it shows a stored splash image, decides from saved settings whether to
 * show the privacy dialog, a splash ad or a short delay, and then routes to the next screen.
 * shouldSkipSetup runs first and may finish the activity at once for a deep-link launch; otherwise
 * initView draws the splash and initData picks the path. Every path ends in navigateNext, called
 * by a timer, an ad callback, the dialog's agree listener or onResume. The isResumed flag is
 * shared by onResume, onPause and tryJumpAfterAd so that an ad that ends while the activity is
 * paused only navigates once the user is back.
 */
package com.norvovia.ui.login

import android.content.Intent
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.vellevik.lib_base.base.BaseActivity
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.databinding.ActivitySplashBinding
import com.norvovia.dialog.ProtocolDialog
import com.norvovia.ui.HomeActivity
import com.norvovia.ui.web.utils.WebViewPreLoad
import com.norvovia.utils.AppInitUtils
import com.norvovia.utils.CSJSplashAdUtils
import com.norvovia.utils.ClusterType
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.LoginUtils
import com.norvovia.viewmodel.SplashViewModel

import com.norvovia.ads.AppApiService

import com.vellevik.lib_base.utils.EventBusHelper

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AppStartActivity : BaseActivity<SplashViewModel, ActivitySplashBinding>() {
    private val logTag = "AppStartActivity ==>"
    /**
     * Kept so onDestroy can destroy the ad loader created by reflection in loadSplashAd.
     */
    private var splashAd: AppApiService? = null
    private var splashImageView: ImageView? = null
    /**
     * Set by onResume and cleared by onPause, but tryJumpAfterAd also sets it while paused to mark
     * a navigation owed on the next onResume.
     */
    private var isResumed = false

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }


    /**
     * Returning true skips the rest of the base setup, so a launch with this scheme only forwards
     * its data and closes.
     */
    override fun shouldSkipSetup(): Boolean {
        if ("shiguangyueji" == intent.scheme) {
            val backParam = intent.dataString
            LogUtils2.debug("backParam: $backParam")
            // The full data string is sent on the event bus under a fixed event code, for
            // whichever subscriber handles it.
            EventBusHelper.post(
                MessageEvent(655362, backParam)
            )
            finish()
            return true
        } else {
            LogUtils2.debug("========程序退出后台====ON_RESUME=重新启动app时把记录的话题清空=")
            // Any non-empty stored H5 topic value is reset to an empty string on each normal
            // launch.
            if (!TextUtils.isEmpty(VzanSPUtils.getH5TopicLive())) {
                VzanSPUtils.setH5TopicLive("")
            }
            // Only logs the activities already on the stack; nothing is closed here.
            for (activity in ActivityStackUtils.getActivityList()) {
                LogUtils2.debug("===============部份手机在桌面点击会重启app=11========" + activity.javaClass)
            }
        }
        return super.shouldSkipSetup()
    }

    override fun inflateBinding(): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun initView() {
        setupBackPressedCallback()
        WebViewPreLoad.warmUp()

        val appBasicSetting = VzanSPUtils.getAppBasicSetting()

        // With no splash image URL, no image view is created and only the layout itself shows.
        if (!appBasicSetting.splashImage.isNullOrEmpty()) {
            val iv = ensureSplashImageView()
            LogUtils2.info(logTag, "splashImage: ${appBasicSetting.splashImage}")

            Glide.with(this@AppStartActivity)
                .load(appBasicSetting.splashImage)
                .into(iv)
        }
    }

    /**
     * Creates the image view once and returns the cached one after that, so repeated calls never
     * add a second view.
     */
    private fun ensureSplashImageView(): ImageView {
        splashImageView?.let { return it }

        // A root that is not a ViewGroup cannot take child views, so it fails at once instead of
        // dropping the image.
        val root = binding.root as? ViewGroup
            ?: throw IllegalStateException("ActivitySplashBinding root must be a ViewGroup")

        val iv = ImageView(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.FIT_XY
        }

        // Inserting at the ad container's index puts the image before it in drawing order, so the
        // ad is drawn over it. For example, if adsFl is child 1, the image takes index 1 and adsFl
        // moves to 2.
        val adIndex = root.indexOfChild(binding.adsFl)
        if (adIndex >= 0) {
            root.addView(iv, adIndex)          // 广告之下
        } else {
            // indexOfChild returns -1 when adsFl is not a direct child of root, so the image is
            // appended last.
            root.addView(iv)                   // 兜底：如果找不到广告层，就放最上面也能显示
        }
        splashImageView = iv
        return iv
    }

    override fun initData() {
        // Before the privacy dialog has been handled, no ad is loaded and navigation waits for the
        // dialog.
        if (VzanSPUtils.isProtocolShownByMe) {
            // The audit version navigates at once, with no ad and no delay.
            if (VzanSPUtils.isAuditVersion) {
                navigateNext()
            } else {
                val name = AppInitUtils.getUMChannelName()
                if ("".contains(name)) {
                    lifecycleScope.launch {
                        delay(2000)
                        navigateNext()
                    }
                    return
                }
                val isStandard = "".length == 0
                if (isStandard) {
                    val csjAppId = "YOUR_AD_APP_ID"
                    if (csjAppId.isEmpty()) {
                        lifecycleScope.launch {
                            delay(2000)
                            navigateNext()
                        }
                        return
                    }

                    val isOpenSplash = VzanSPUtils.getAppBasicSetting()

                    val currentZbId = LiveRoomNotificationUtils.currentZbId().orEmpty()

                    // Turns the comma list into trimmed, non-empty ids. For example, " 12, ,34"
                    // gives ["12","34"]. Because empty entries are dropped, a missing current id
                    // (orEmpty gives "") never matches.
                    val ids = isOpenSplash.adExcludeZbId
                        ?.split(",")
                        ?.map { it.trim() }
                        ?.filter { it.isNotEmpty() }
                        .orEmpty()



                    // Cases are checked in order: adOpen of -1 loads the ad regardless of
                    // exclusions; any value other than 1 waits 2 seconds; with 1, an excluded
                    // current id waits 2 seconds and any other id loads the ad.
                    when {
                        isOpenSplash.adOpen == -1 -> {
                            loadSplashAd()
                        }
                        isOpenSplash.adOpen != 1 -> {
                            lifecycleScope.launch {
                                delay(2000)
                                navigateNext()
                            }
                        }
                        currentZbId in ids -> {
                            lifecycleScope.launch {
                                delay(2000)
                                navigateNext()
                            }
                        }
                        else -> {
                            loadSplashAd()
                        }
                    }
                } else {
                    if (TTAdSdk.isSdkReady()) {
                        loadCsjSplashAd()
                    } else {
                        // SDK 未就绪时稍等片刻再检查一次
                        lifecycleScope.launch {
                            // The SDK gets one retry after 500 ms; if it is still not ready, the
                            // app navigates without an ad.
                            delay(500)
                            if (TTAdSdk.isSdkReady()) {
                                loadCsjSplashAd()
                            } else {
                                navigateNext()
                            }
                        }
                    }
                }
            }
        } else {
            showProtocolDialog()
        }
    }

    private fun loadCsjSplashAd() {
        CSJSplashAdUtils.loadSplashAd(
            this,
            binding.adsFl
        ) {
            LogUtils2.info(logTag, "=======跳转999==")
            navigateNext()
        }
    }

    /**
     * 显示隐私弹窗
     */
    private fun showProtocolDialog() {
        // Guards against showing the dialog twice; the agree listener is the only way forward from
        // here.
        if (VzanSPUtils.isProtocolShownByMe) {
            return
        }

        ProtocolDialog(
            this,
            object : ProtocolDialog.OnAgreeListener {
                override fun onAgree() {
                    // 用户同意后继续后续操作
                    navigateNext()
                }
            }
        ).showSafely()
    }


    /**
     * 加载第三方开屏广告
     */
    private fun loadSplashAd() {
        try {
            // The ad class is found by name at runtime. A missing class, a missing no-argument
            // constructor or a throwing constructor all fall into the catch and navigate straight
            // on.
            val clazz = Class.forName("com.norvovia.ads.AdInitializerImpl")
            val instance = clazz.getDeclaredConstructor().newInstance()
            splashAd = instance as? AppApiService

            // A dismissed ad navigates immediately, while a finished ad goes through
            // tryJumpAfterAd, which holds off while the activity is paused.
            splashAd?.loadSplashAd(
                activity = this@AppStartActivity, container = binding.adsFl, onAdDismissed = {
                    LogUtils2.info(logTag, "=======跳转111==")
                    navigateNext()
                }, onAdFinished = {
                    LogUtils2.info(logTag, "=======跳转222==")
                    tryJumpAfterAd()
                })

        } catch (e: Exception) {
            LogUtils2.info(logTag, "====广告加载异常，直接进入首页====$e")
            navigateNext()
        }
    }

    /**
     * 跳转到下一个页面
     */
    private fun navigateNext() {
        // The settings refresh is started but not awaited, so navigation below does not depend on
        // its result.
        lifecycleScope.launch {
            LoginUtils.getAppBasicSettingApi()
        }

        if (VzanSPUtils.isLoggedIn()) {
            // Only logged-in users with this cluster style and no stored invite relation are sent
            // to bind an invitation code, and this activity is not finished on that path.
            if (ClusterType.fromValue("2") == ClusterType.STYLE_3 && !VzanSPUtils.hasInviteRelation()) {
                IntentUtils.startBindInvitationCodeActivity(
                    this@AppStartActivity,
                    false
                )
                ActivityStackUtils.finishActivity(
                    BindInvitationCodeActivity::class.java
                )
            } else {
                startActivity(
                    Intent(
                        this@AppStartActivity,
                        HomeActivity::class.java
                    )
                )
                finish()
            }

        } else {
            // Not logged in: the guidance screen is started and this activity finished from inside
            // a coroutine on the lifecycle scope.
            lifecycleScope.launch {
                IntentUtils.startGuidanceActivity(this@AppStartActivity)
                finish()
            }

        }

    }

    /**
     * 尝试在广告结束后跳转
     */
    private fun tryJumpAfterAd() {
        // Trace: the ad ends while the activity is in front (flag true), so navigation happens
        // now. If it ends while paused, the flag is set to true, and the next onResume sees true
        // and navigates.
        if (isResumed) {
            LogUtils2.info(logTag, "=======跳转3333==")
            navigateNext()
        } else {
            LogUtils2.info(logTag, "=======跳转4444==")
            isResumed = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Exceptions here are swallowed so the image and ad cleanup below still run.
        try {
            binding.adsFl.removeAllViews()
        } catch (e: Exception) {
        }
        splashImageView = null
        splashAd?.destroy()
        splashAd = null
    }

    override fun onPause() {
        super.onPause()
        LogUtils2.info(logTag, "=======跳转777==")

        // Clearing the flag means an ad that finishes while paused takes the deferred path in
        // tryJumpAfterAd.
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        // True here only if tryJumpAfterAd set it during the pause, because onPause clears it; the
        // first resume therefore never navigates.
        if (isResumed) {
            LogUtils2.info(logTag, "=======跳转5555==")
            navigateNext()
        }
        LogUtils2.info(logTag, "=======跳转888==")
        isResumed = true
    }

    private fun setupBackPressedCallback() {
        // The enabled callback with an empty body consumes back presses, so back does nothing on
        // this screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

            }
        })
    }

}
