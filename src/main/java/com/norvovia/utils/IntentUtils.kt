/*
 * Gathers the app's navigation helpers: starting screens, opening the store or browser for
 * updates, logging out of push and social SDKs, and routing topic links. Topic links pass through
 * startH5TopicLiveActivity, which applies the teen-mode check and a shared click throttle, then
 * either checks for native playback or opens the H5 page. The suspend getTopicInfo fetches topic
 * data with one retry, chooses native or H5 playback and reports each outcome through
 * LogUploadInfoUtils. Both showH5TopicInDialog variants share launchH5Topic, so a new link cancels
 * pending work for the previous one, and several helpers hop from an IO coroutine to Main to call
 * package-level functions of the same name.
 */
package com.norvovia.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import androidx.core.net.toUri
import androidx.fragment.app.FragmentManager
import cn.jpush.android.api.JPushInterface
import com.norvovia.BuildConfig
import com.norvovia.api.AppManager
import com.norvovia.bean.AppMatchLinkBean
import com.norvovia.bean.AppPlayerTopicInfoBean
import com.norvovia.bean.LoginInfoEntity
import com.norvovia.flutter.model.FlutterPageSpec
import com.norvovia.flutter.navigation.FlutterHostActivity
import com.norvovia.ui.HomeActivity
import com.norvovia.ui.activity.ManageSettingsActivity
import com.norvovia.ui.activity.PushSetActivity
import com.norvovia.ui.activity.QRCodeActivity
import com.norvovia.ui.activity.ScannerActivity
import com.norvovia.ui.activity.SoftwareSettingsActivity
import com.norvovia.ui.login.BindInvitationCodeActivity
import com.norvovia.ui.login.BindWxPhoneActivity
import com.norvovia.ui.login.LoginActivity
import com.norvovia.ui.web.AgentActivity
import com.norvovia.ui.web.H5TopicLiveActivity
import com.norvovia.ui.web.PrivacyPolicyActivity
import com.norvovia.uploadtool.LogUploadInfoUtils
import com.norvovia.videoCache.ui.DownloadActivity
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.GsonUtils
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2 as LogUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vzan.live.chuan_shan_jia.utils.PangolinLoginUtils
import xyz.doikki.vzplayer.export

object IntentUtils {
    const val TAG = "IntentUtils"

    /**
     * Time of the last click accepted by isTopicFastClick, shared by all its callers; zero lets
     * the first call pass.
     */
    private var lastClickTime: Long = 0

    /**
     * Holds the job of the latest topic-link coroutine from either showH5TopicInDialog variant;
     * cancel() on this context cancels that job before a new one is stored.
     */
    var launchH5Topic: CoroutineContext? = null

    @JvmStatic
    fun isTopicFastClick(interval: Int = 200): Boolean {
        val time = SystemClock.elapsedRealtime()

        val timeD = time - lastClickTime
        if (timeD < interval) {
            return true
        }
        lastClickTime = time
        return false
    }

    /**
     * With no replay or extra buffer, emit waits for active collectors, and values sent while
     * nobody collects are dropped.
     */
    val mIntentScanAppCodeFlow: MutableSharedFlow<Boolean> by lazy {
        MutableSharedFlow<Boolean>()
    }

    /**
     * 根据扫描成功的二维码信息处理结果
     */
    internal fun invokeScanAppCode(code: String, bean: AppMatchLinkBean) {
        // On success collectors see true then false; if saveZbId throws they see only false,
        // because the finally block still emits.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                saveZbId(bean)

                // 发射
                mIntentScanAppCodeFlow.emit(true)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                mIntentScanAppCodeFlow.emit(false)
            }
        }
    }

    internal fun saveZbId(bean: AppMatchLinkBean) {
        // Prefers bean.zbId; paramValue is used only when zbId is null, empty or "0" and
        // paramGroup is "zbid". If neither holds, nothing is stored.
        if (!bean.zbId.isNullOrEmpty() && bean.zbId != "0") {
            LiveRoomNotificationUtils.setZbId(bean.zbId)
        } else if (bean.paramGroup == "zbid" && !bean.paramValue.isNullOrEmpty() && bean.paramValue != "0") {
            LiveRoomNotificationUtils.setZbId(bean.paramValue)
        }
    }

    fun checkUserNativePlayer(context: Activity, url: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                withContext(Dispatchers.Main) {
                    // Qualified so that the package-level function runs rather than this member;
                    // any exception it throws on Main is caught and printed.
                    com.norvovia.utils.checkUserNativePlayer(url, context)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getClipboardData() {
        CoroutineScope(Dispatchers.IO).launch {
            com.norvovia.utils.getClipboardData()
        }
    }

    /**
     * 获取话题信息
     */
    fun getTopicInfo(context: Activity, topicId: String, url: String, isGray: Boolean = true) {
        LogUtils.i(TAG, "topicId==$topicId")
        // An empty id, "0" or the literal "null" cannot be looked up, so the event is logged as
        // 7102 and the url opens directly as an H5 page.
        if (topicId.isEmpty() || topicId == "0" || topicId == "null") {
            try {
                LogUploadInfoUtils.uploadInfo(
                    7102, "0", 0, "&event=H5Player&info=获取不到话题-$topicId&isGray=$isGray&url=$url&playerVersion=${export.GetVersion()}"
                )
            } catch (e: Exception) {
            }
            LogUtils.i(TAG, "getTopicInfo== topicId is $topicId")
            H5TopicLiveActivity.start(context, url)
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    // Resolves to the suspend overload below by its argument order (isGray, url,
                    // topicId, context).
                    getTopicInfo(isGray, url, topicId, context)
                }
            }
        }
    }

    /**
     * 判断是否是外部打开H5外接活动页，话题页
     * @param uri 待判断的 URI
     * @return true 表示是 h5Path 或 topicPath 且值非空，否则 false
     */
    fun isExternalOpenH5(uri: Uri?): Boolean {
        // A null uri gives a null h5Type and ends in false.
        val h5TypeStr = uri?.getQueryParameter("h5Type")
        if (h5TypeStr == "003") {
            val h5Path = uri.getQueryParameters("h5Path")
            // getQueryParameters returns every value of the name, so
            // "?h5Type=003&h5Path=&h5Path=a" passes on its second value. Type "003" without a
            // non-empty h5Path falls through and returns false.
            if (h5Path.firstOrNull { it?.isNotEmpty() == true } != null) {
                return true
            }
        }
        if (h5TypeStr == "002") {
            val topicPath = uri.getQueryParameters("topicPath")
            return topicPath.firstOrNull { it?.isNotEmpty() == true } != null
        }
        return false
    }

    fun jumpToAppMarket(context: Context, updateUrl: String?) {
        try {
            // The package name comes from the application context, so the store page is always
            // this app's own.
            val uri = "market://details?id=${AppContextHolder.getContext().packageName}".toUri()
            val marketIntent = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK lets callers pass a non-activity context.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(marketIntent)
        } catch (e: Exception) {
            // Any failure to start the store, for example when no app handles market links, falls
            // back to the browser with updateUrl.
            jumpToBrowserUpdate(context, updateUrl)
        }
    }

    fun jumpToBrowserUpdate(context: Context, updateUrl: String?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, updateUrl?.let { it.toUri() })
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            // Shown for any failure to open updateUrl, including a null one.
            ToastUtil.showError("无法打开更新页面，请手动访问应用商店")
        }
    }

    /**
     * 退出登录
     */
    fun logout(mContext: Activity) {
        //退出登录，清楚自定义别名、标签
        JPushInterface.deleteAlias(mContext, 1)
        // The alias and tag calls both use sequence number 1.
        JPushInterface.cleanTags(AppContextHolder.getContext(), 1)
        //注销微信
        WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true).unregisterApp()
        //注销头条
        PangolinLoginUtils.logout()

        // The WeChat OAuth removal finishes asynchronously and reports to LogoutAuthListener.
        UMShareAPI.get(mContext).deleteOauth(
            mContext,
            SHARE_MEDIA.WEIXIN,
            LogoutAuthListener(mContext)
        )
    }

    /**
     * 打开二维码扫描页
     */
    fun startQRCodeScan(context: Context): Intent {
        // Only builds the intent; the caller starts it. ConfigUtils.mOpenCVQRCode chooses between
        // the two scanner screens.
        return if (ConfigUtils.mOpenCVQRCode.value) {
            Intent(context, QRCodeActivity::class.java)
        } else {
            Intent(context, ScannerActivity::class.java)
        }
    }

    /**
     * 跳转软件设置页面
     */
    fun startSoftwareSettingsActivity(mContext: Context){
        val intent = Intent(mContext, SoftwareSettingsActivity::class.java)
        mContext.startActivity(intent)
    }

    /**
     * 跳转系统管理页面
     */
    fun startManageSettingsActivity(mContext: Context){
        val intent = Intent(mContext, ManageSettingsActivity::class.java)
        mContext.startActivity(intent)
    }

    /**
     * 跳转推送设置页面
     */
    fun startPushSetActivity(mContext: Context){
        // The intent is built with the application context, but the start goes through mContext.
        mContext.startActivity(
            Intent(
                AppContextHolder.getContext(),
                PushSetActivity::class.java
            )
        )
    }

    /**
     * 跳转下载管理页面
     */
    fun startDownloadManagerActivity(mContext: Context){
        mContext.startActivity(Intent(mContext, DownloadActivity::class.java))
    }

    /**
     * 跳转隐私政策页面
     */
    fun startPrivacyPolicyActivity(mContext: Context, url: String){
        PrivacyPolicyActivity.launch(mContext, url, false)
    }

    /**
     * 跳转代理商页面
     */
    fun startAgentActivity(context: Activity, url: String, customSource: String?) {
        AgentActivity.launch(context, url, customSource, true)
    }

    /**
     * 跳转首页
     */
   fun startHomeActivity(context: Context){
        context.startActivity(Intent(context, HomeActivity::class.java))
    }

    /**
     * 账号切换后跳转首页，并清空原有任务栈
     */
    fun startHomeActivityByAccountChanged(context: Context) {
        val intent = Intent(context, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // NEW_TASK with CLEAR_TASK removes every activity of the task, so Back cannot reach
        // screens left from the previous account.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    /**
     * 跳转登录页面
     */
    fun startLoginActivity(context: Context, hideBackBtn: Boolean = false) {
        val intent = Intent(context, LoginActivity::class.java)
        // The login screen reads "key_hide_back_btn"; the default false keeps the back button.
        intent.putExtra("key_hide_back_btn", hideBackBtn)
        context.startActivity(intent)
    }

    /**
     * 跳转绑定微信手机号页面
     */
    fun startBindWxPhoneActivity(mContext: Context, mLoginInfoEntity: LoginInfoEntity, type: Int) {
        val intent = Intent(mContext, BindWxPhoneActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("loginInfoEntity", mLoginInfoEntity)
        mContext.startActivity(intent)
    }

    /**
     * 绑定邀请码
     */
    fun startBindInvitationCodeActivity(context: Context, type: Boolean) {
        val intent = Intent(context, BindInvitationCodeActivity::class.java)
        intent.putExtra("type", type)
        context.startActivity(intent)
    }

    /**
     * 跳转H5话题页面
     */
    fun startH5TopicLiveActivity(context: Activity?, url: String) {
        // Callers pass the current activity, which is null only when none is shown.
        context ?: return

        // The teen-mode check runs before the throttle, so a blocked tap does not set
        // lastClickTime or delay the next allowed tap.
        if (TeenModeManager.isTopicShow()) {
            ToastUtil.showWarning("当前处于青少年模式下，请勿查看敏感内容")
            return
        }

        // 防止短时间内多次点击
        if (isTopicFastClick(2000)) return

        // Topic pages go through the native-player check; other urls open as H5 at once.
        if (WebViewConfig.isTopicPageUrl(url)) {
            LogUtils.i(TAG, "startH5TopicLiveActivity==话题链接，checkUserNativePlayer")
            IntentUtils.checkUserNativePlayer(context, url)
        } else {
            LogUtils.i(TAG, "startH5TopicLiveActivity==不是话题链接，直接拉起链接")
            //直接拉起链接
            H5TopicLiveActivity.start(context, url)
        }
    }

    fun startFlutterActivity(context: Context, pageSpec: FlutterPageSpec) {
        // FlutterHostActivity.createIntent builds the intent from pageSpec.
        context.startActivity(FlutterHostActivity.createIntent(context, pageSpec))
    }

    /**
     * 启动引导页
     */
    suspend fun startGuidanceActivity(context: Context): Boolean = com.norvovia.utils.startGuidanceActivity(context)

    /**
     * 打开话题链接；h5debug:// 与 h5debugs:// 调试链接转为 http(s) 后直接打开
     */
    fun showH5TopicInDialog(
        supportFragmentManager: FragmentManager,
        link: String?
    ) {
        if (link != null) {
            if (link.startsWith("h5debug://")) {
                val url = link.replace("h5debug://", "http://")
                ToastUtil.showMessage("打开链接：$url")
                // With no current activity the method returns without opening anything.
                IntentUtils.startH5TopicLiveActivity(ActivityStackUtils.currentActivity() ?: return, url)
                return
            }
            if (link.startsWith("h5debugs://")) {
                val url = link.replace("h5debugs://", "https://")
                ToastUtil.showMessage("打开链接：$url")
                IntentUtils.startH5TopicLiveActivity(ActivityStackUtils.currentActivity() ?: return, url)
                return
            }
        }
        if (!link.isNullOrEmpty()) {
            link.let {
                // Cancelling first means that for links tapped in quick succession only the newest
                // one is still handled.
                launchH5Topic?.cancel()
                launchH5Topic = CoroutineScope(Dispatchers.IO).launch {
                    withContext(Dispatchers.Main) {
                        // The link is passed twice, filling two parameters of handleAppMatchLink.
                        handleAppMatchLink(it, it, supportFragmentManager)
                    }
                }
            }
        }
    }

    /**
     * Like showH5TopicInDialog but without the debug-scheme handling; it delegates to the
     * package-level showH5TopicInDialog2.
     */
    fun showH5TopicInDialog2(
        supportFragmentManager: FragmentManager,
        link: String?

    ) {
        LogUtils.log("=======打开话题弹窗==111="+link)
        if (link.isNullOrEmpty()) {

            return
        }

        LogUtils.log("=======打开话题弹窗==="+link)
        LogUtils.log("=======打开话题弹窗=555=="+link)
        link.let {
            // Shares launchH5Topic with showH5TopicInDialog, so a call to either cancels pending
            // work started by the other.
            launchH5Topic?.cancel()
            launchH5Topic = CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    com.norvovia.utils.showH5TopicInDialog2(it, it, supportFragmentManager)
                }
            }
        }
    }

    /**
     * 根据api的topicId获取用户话题信息
     */
    suspend fun getTopicInfo(
        isGray: Boolean,
        url: String,
        topicId: String,
        context: Activity
    ) {
        // retry 1 time if fetching topic info fails
        val maxRetries = 1
        // Kept for the failure report after the loop; it holds the last response received, even
        // one that failed.
        var lastResponse: BaseResponse<*>? = null
        var lastException: IOException? = null
        // set when the last attempt failed with an error or an unsuccessful response
        var failed = false
        // maxRetries = 1 gives two attempts, numbered 0 and 1 here and reported as attempt 1 and
        // 2.
        for (attempt in 0 until maxRetries + 1) {
            val isLast = attempt == maxRetries
            try {
                // Only IOException is caught around this call; any other exception leaves this
                // function.
                val response = AppManager.getTopicInfo(topicId)
                lastResponse = response
                LogUtils2.i(TAG, "getTopicInfo== attempt=${attempt + 1}, response=$response")
                if (response.isSuccess()) {
                    // a missing bean or url, or any error here, moves on to the next attempt without delay
                    try {
                        // The JSON round trip turns the generic dataBean into an
                        // AppPlayerTopicInfoBean.
                        val json = GsonUtils.toJsonString(response.dataBean)
                        val baseInfoBean = GsonUtils.fromJson<AppPlayerTopicInfoBean>(json)
                        if (baseInfoBean != null) {
                            baseInfoBean.topicUrl = url
                            baseInfoBean.topicId = topicId
                            baseInfoBean.responseData = GsonUtils.toJsonString(response.dataBean)
                            val topicUrl = baseInfoBean.topicUrl
                            if (topicUrl != null) {
                                val isScreen = baseInfoBean.isScreen
                                val isGotoNativePlay: Int
                                // isScreen 0 or 1 selects native playback with the full bean; any
                                // other value opens topicUrl as H5. The upload records 1 or 0.
                                if (isScreen == 0 || isScreen == 1) {
                                    // gotoNativePlay
                                    if (!BuildConfig.BUILD_ENV.contains("Prod")) {
                                        // Debug toasts appear only when BUILD_ENV does not contain
                                        // "Prod".
                                        ToastUtil.toastOptionalMessage("\u8fdb\u5165\u539f\u751f\u89c2\u770b")
                                    }
                                    H5TopicLiveActivity.startWithTopicInfo(context, topicUrl, true, baseInfoBean)
                                    isGotoNativePlay = 1
                                } else {
                                    // gotoH5Web
                                    if (!BuildConfig.BUILD_ENV.contains("Prod")) {
                                        ToastUtil.toastOptionalMessage("\u8fdb\u5165H5\u89c2\u770b")
                                    }
                                    H5TopicLiveActivity.start(context, topicUrl)
                                    isGotoNativePlay = 0
                                }
                                try {
                                    val uploadInfo =
                                        ("&event=getTopicInfo&isGray=" + isGray + "&attempt=" + (attempt + 1) + "&isGotoNativePlay=" + isGotoNativePlay + "&isScreen=" + baseInfoBean.isScreen + "&json=" + GsonUtils.toJsonString(response) + "&url=" + topicUrl + "&playerVersion=" + export.GetVersion())
                                    // Event 7102 records the successful path, with the attempt
                                    // that reached it.
                                    LogUploadInfoUtils.uploadInfo(7102, "0", 0, uploadInfo)
                                } catch (ignore: Exception) {
                                }
                                // Returns after the first playback start, so later attempts and
                                // the fallback report are skipped.
                                return
                            }
                        }
                    } catch (ignore: Exception) {
                    }
                } else if (!isLast) {
                    // Waits one second before the second attempt. On the last attempt the failure
                    // is recorded instead.
                    delay(1000)
                } else {
                    // Example: attempt 0 succeeds but yields no bean and moves on at once, then
                    // attempt 1 gets an unsuccessful response and sets failed, which leads to the
                    // retry dialog.
                    failed = true
                }
            } catch (e: IOException) {
                // get topic info error
                lastException = e
                LogUtils2.i(TAG, "getTopicInfo== IOException attempt=${attempt + 1}: $e")
                if (!isLast) {
                    delay(1000)
                } else {
                    // Example: an IOException on attempt 0 waits one second; if attempt 1 also
                    // throws, failed is set.
                    failed = true
                }
            }
        }
        // failed depends only on the last attempt, so an earlier error followed by a successful
        // response without a bean takes the else branch.
        if (failed) {
            try {
                val json = GsonUtils.toJsonString(lastResponse)
                val uploadInfo =
                    "&event=getTopicInfo&isSuccess=false&isGray=$isGray&isGotoNativePlay=-2&json=$json&url=$url&playerVersion=${export.GetVersion()}"
                // Event 71021 with isGotoNativePlay=-2 marks the case where the retry dialog is
                // offered.
                LogUploadInfoUtils.uploadInfo(71021, "0", 0, uploadInfo)
            } catch (ignore: Exception) {
            }

            // Switches to Main so the dialog is shown on the main thread whatever dispatcher the
            // caller used.
            withContext(Dispatchers.Main) {
                context.showTopicRetryDialog(topicId, url, isGray)
            }
        } else {
            // Reached when the last attempt got a successful response but no usable bean or url.
            // The H5 page is opened with the original url; -3 marks this path.
            if (!BuildConfig.BUILD_ENV.contains("Prod")) {
                ToastUtil.toastOptionalMessage("\u83b7\u53d6\u8bdd\u9898\u4fe1\u606f\u5931\u8d25\uff0c\u8fdb\u5165H5\u89c2\u770b")
            }
            try {
                val json = GsonUtils.toJsonString(lastResponse)
                val uploadInfo =
                    "&event=getTopicInfo&isSuccess=" + (lastResponse?.isSuccess() == true) + "&isGray=" + isGray + "&isGotoNativePlay=-3&json=" + json + "&url=" + url + "&playerVersion=" + export.GetVersion()
                LogUploadInfoUtils.uploadInfo(71021, "0", 0, uploadInfo)
            } catch (ignore: Exception) {
            }
            H5TopicLiveActivity.start(context, url)
        }
    }
}
