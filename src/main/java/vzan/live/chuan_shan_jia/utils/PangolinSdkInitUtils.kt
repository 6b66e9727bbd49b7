/*
 * Initializes the drama-player SDK (DJXSdk) and the ad SDK (TTAdSdk), and adjusts window insets on
 * the drama detail screen. initSdk calls init on both SDKs, then collects
 * PangolinOpenGrayUtils.openGrayFlow on the main thread. For a logged-out user whose gray flag is
 * true, it waits for the ad SDK to become ready, starts DJXSdk and publishes the start result
 * through sdkReadyFlow. Only one collecting job is kept in initJob, so a new initSdk call cancels
 * the previous one. Accessing the object also registers lifecycle callbacks that attach
 * InsetsListener to the play view while a DJXDramaDetailActivity is resumed and remove it when
 * that activity is paused.
 */
package vzan.live.chuan_shan_jia.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.djx.DJXToastType
import com.bytedance.sdk.djx.IDJXPrivacyController
import com.bytedance.sdk.djx.IDJXToastController
import com.bytedance.sdk.djx.core.act.DJXDramaDetailActivity
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.base.enableEdgeToEdge
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import lifecycle.SimpleActivityLifecycleCallbacks
import org.json.JSONObject
import vzan.live.chuan_shan_jia.R
import kotlin.coroutines.resume

object PangolinSdkInitUtils {
    const val TAG = "CSJSdkUtils ==>"

    /** 穿山甲SDK初始化协程任务 */
    private var initJob: Job? = null

    /**
     * Runs once, when the object is first accessed, and registers the callbacks for the whole
     * application from then on; only the resumed and paused hooks do anything beyond calling
     * super.
     */
    init {
        AppContextHolder.getApplication().registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                super.onActivityCreated(activity, savedInstanceState)
            }

            override fun onActivityStarted(activity: Activity) {
                super.onActivityStarted(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                super.onActivityResumed(activity)
                if (activity is DJXDramaDetailActivity) {
                    applyInsetsListener(activity)
                }
            }

            override fun onActivityPaused(activity: Activity) {
                super.onActivityPaused(activity)
                if (activity is DJXDramaDetailActivity) {
                    clearInsetsListener(activity)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                super.onActivityStopped(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                super.onActivitySaveInstanceState(activity, outState)
            }

            override fun onActivityDestroyed(activity: Activity) {
                super.onActivityDestroyed(activity)
            }
        })
    }

    /** 穿山甲SDK是否初始化完成 */
    private val sdkReadyState: MutableStateFlow<Boolean?> by lazy { MutableStateFlow(null) }
    /**
     * Null until DJXSdk.start reports back, then true or false from onDjxStartResult, so
     * collectors can tell "not started yet" apart from "failed".
     */
    val sdkReadyFlow: StateFlow<Boolean?> by lazy { sdkReadyState.asStateFlow() }

    private val insetsListener: InsetsListener by lazy { InsetsListener() }

    /**
     * A failed start also shows a toast that carries the raw message and error.
     */
    private fun onDjxStartResult(isSuccess: Boolean, message: String?, error: DJXError?) {
        LogUtils2.log(TAG, "startDJXSdk isSuccess = $isSuccess ,message = $message ,error = $error")
        sdkReadyState.value = isSuccess
        if (!isSuccess) {
            ToastUtil.showMessage("startDJXSdk message = $message error = $error", true, 0)
        }
    }

    /**
     * Suspends until TTAdSdk.start calls success (true) or fail (false); no cancellation handler
     * is registered, so cancelling only abandons the wait.
     */
    private suspend fun awaitTTAdSdkInit(): Boolean = suspendCancellableCoroutine { continuation ->
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                LogUtils2.log(TAG, "startInitTTAdSdk 广告SDK初始化成功！")
                continuation.resume(true)
            }

            override fun fail(code: Int, msg: String?) {
                LogUtils2.logError(TAG, "startInitTTAdSdk 广告SDK初始化失败 code = $code msg = $msg")
                continuation.resume(false)
            }
        })
    }

    private class PrivacyController : IDJXPrivacyController() {
        /**
         * Returns the audit-version flag stored in VzanSPUtils, so the SDK's answer follows that
         * stored setting.
         */
        override fun isOnlyICPNumber(): Boolean {
            return VzanSPUtils.isAuditVersion()
        }
    }

    private class ToastController : IDJXToastController() {
        /**
         * Only logs the message and type, then returns true for every toast.
         */
        override fun onToast(context: Context?, message: String?, type: DJXToastType?): Boolean {
            LogUtils2.log(TAG, "IDJXToastControllerImp onToast: p1 = $message p2 = $type")
            return true
        }
    }

    private fun buildDjxConfig(): DJXSdkConfig {
        return DJXSdkConfig.Builder().debug(false).privacyController(PrivacyController()).toastController(ToastController()).build()
    }

    /**
     * Reads the local mediation config from an assets file; if the read fails or the text is not
     * valid JSON, the exception is swallowed and null is passed to setCustomLocalConfig.
     */
    private fun buildMediationConfig(): MediationConfig {
        val builder = MediationConfig.Builder()
        var jsonObject: JSONObject? = null
        try {
            val fileName = "site_config_5852728"
            val str = readAssetText(fileName)
            LogUtils2.log(TAG, "buildMediationConfig str = $str")
            jsonObject = JSONObject(str.orEmpty())
            LogUtils2.log(TAG, "buildMediationConfig jsonObject = $jsonObject")
        } catch (e: Exception) {
            jsonObject = null
        }
        builder.setCustomLocalConfig(jsonObject)
        return builder.build()
    }

    private fun buildAdConfig(): TTAdConfig {
        return TTAdConfig.Builder().appId("YOUR_APP_ID").useMediation(true).debug(false).supportMultiProcess(false).setMediationConfig(buildMediationConfig()).build()
    }

    /**
     * DJXSdk.init runs on every call, while TTAdSdk.init is skipped once the ad SDK already
     * reports ready.
     */
    fun initSdk() {
        LogUtils2.log(TAG, "initSdk 开始初始化")
        LogUtils2.log(TAG, "initSdk ChuanShanAppId = YOUR_APP_ID")
        LogUtils2.log(TAG, "initSdk ChuanShanSettingJson = SDK_Setting_5852728.json")
        LogUtils2.log(TAG, "initSdk ChuanShanMediationConfig = site_config_5852728")
        val djxConfig = buildDjxConfig()
        DJXSdk.init(AppContextHolder.getApplication(), "SDK_Setting_5852728.json", djxConfig)
        if (!TTAdSdk.isSdkReady()) {
            TTAdSdk.init(AppContextHolder.getApplication(), buildAdConfig())
        }

        // Cancelling the previous job before replacing it keeps only one collector of openGrayFlow
        // alive.
        initJob?.cancel()
        initJob = CoroutineScope(Dispatchers.Main).launch {
            if (initJob?.isActive != true) return@launch
            // return@collect only ends the handling of the current emission; collection keeps
            // going, so each new gray-flag value runs this logic again.
            PangolinOpenGrayUtils.openGrayFlow.collect { OpenGray ->
                LogUtils2.log(TAG, "initSdk OpenGray = $OpenGray")
                if (PangolinLoginUtils.isLoggedIn()) {  // 已登录
                    return@collect
                }
                if (OpenGray == true) {
                    // 最多尝试5次，每次间隔3秒，直到广告SDK就绪
                    repeat(5) {
                        if (initJob?.isActive != true) {
                            return@collect
                        }
                        LogUtils2.log(TAG, "initSdk isSdkReady1 = ${TTAdSdk.isSdkReady()}")
                        if (!TTAdSdk.isSdkReady()) {
                            // runCatching also catches CancellationException, so ensureActive is
                            // needed right after it to rethrow a cancellation instead of
                            // continuing the loop.
                            runCatching {
                                awaitTTAdSdkInit()
                            }
                            ensureActive()
                        }
                        LogUtils2.log(TAG, "initSdk isSdkReady2 = ${TTAdSdk.isSdkReady()}")
                        if (TTAdSdk.isSdkReady()) {
                            startDjxSdk()
                        }
                        delay(3000L)
                        if (TTAdSdk.isSdkReady()) {
                            if (!VzanSPUtils.isAuditVersion()) {
                                TTAdSdk.getAdManager().requestPermissionIfNecessary(AppContextHolder.getApplication())
                            }
                            PangolinLoginUtils.preloadSignAPI()
                            return@collect
                        }
                    }
                }
            }
        }
    }

    /**
     * The launched job is not stored in initJob, so initSdk cannot cancel it, and the result of
     * the await is discarded.
     */
    fun initTTAdSdk() {
        CoroutineScope(Dispatchers.Main).launch {
            if (!TTAdSdk.isSdkReady()) {
                TTAdSdk.init(AppContextHolder.getApplication(), buildAdConfig())
                awaitTTAdSdkInit()
            }
        }
    }

    /**
     * Removes the listener on pause, so play_view holds no reference to it until the next resume;
     * does nothing if the view is missing.
     */
    private fun clearInsetsListener(activity: Activity) {
        val playView = activity.findViewById<ViewGroup>(R.id.play_view) ?: return
        ViewCompat.setOnApplyWindowInsetsListener(playView, null)
    }

    /**
     * Calls enableEdgeToEdge(false, false), then pads play_view through InsetsListener. It also
     * triggers PangolinLoginUtils.autoLogin on each resume where play_view exists.
     */
    private fun applyInsetsListener(activity: Activity) {
        val playView = activity.findViewById<ViewGroup>(R.id.play_view) ?: return
        if (activity is DJXDramaDetailActivity) {
            activity.enableEdgeToEdge(false, false)
        }
        ViewCompat.setOnApplyWindowInsetsListener(playView, insetsListener)
        PangolinLoginUtils.autoLogin()
    }

    private fun startDjxSdk() {
        LogUtils2.log(TAG, "startDJXSdk")
        DJXSdk.start { isSuccess, message, error ->
            onDjxStartResult(isSuccess, message, error)
        }
    }

    /**
     * Reads the whole asset into one string; any error, such as a missing file, is printed and
     * turned into null.
     */
    fun readAssetText(fileName: String): String? {
        return try {
            AppContextHolder.getApplication().assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Pads the view by the system-bar insets on the left, right and bottom only. For example,
     * insets (left 0, top 80, right 0, bottom 48) give padding (0, 0, 0, 48). The insets are
     * returned unchanged, so they still reach the children.
     */
    class InsetsListener : OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 仅处理左右和底部，顶部内边距置为0
            v.setPadding(
                systemBars.left,
                0,
                systemBars.right,
                systemBars.bottom
            )
            return insets
        }
    }
}
