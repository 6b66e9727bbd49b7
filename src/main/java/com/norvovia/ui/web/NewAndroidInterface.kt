/*
 * Bridges H5 pages to native features: pages call the @JavascriptInterface methods here to share
 * to WeChat, pay, scan QR codes, navigate, request permissions and read or store values. The pages
 * run in either an AgentWeb-based BaseWebViewFragment or a TBS-based BaseTbsWebViewFragment. The
 * bridge keeps only a weak reference to its fragment. Every call looks up the fragment, activity,
 * view model or web view again and does nothing when that lookup returns null. Android runs bridge
 * methods off the main thread, so UI work is launched on a lifecycleScope, and results go back to
 * the page through both AgentWeb's quickCallJs and TBS evaluateJavascript, because only one web
 * view exists for a given fragment. The four scan launchers are registered in the constructor, so
 * the object must be built no later than the fragment's creation; a later
 * registerForActivityResult throws IllegalStateException.
 */
package com.norvovia.ui.web

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.utils.colorOf
import app.utils.stringOf
import cn.jpush.android.api.JPushInterface
import com.google.gson.reflect.TypeToken
import com.just.agentweb.AgentWeb
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.sdk.WebView
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.GsonUtils
import com.vellevik.lib_base.utils.ImageUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.SpanUtils
import com.vellevik.lib_base.utils.ThrottleHelper
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.vellevik.lib_base.utils.WeChatShareUtils
import com.norvovia.R
import com.norvovia.bean.H52PangolinPageUIBean
import com.norvovia.bean.H5ShareImage2WeChatBean
import com.norvovia.bean.H5ShareUrl2WeChatBean
import com.norvovia.bean.JsGo2AgentCenterBean
import com.norvovia.bean.MerchantTransferDataBean
import com.norvovia.bean.ScanHomeQrCodeBean
import com.norvovia.dialog.WeChatAuthorizationDialog
import com.norvovia.ui.HomeActivity
import com.norvovia.ui.web.tbs.BaseTbsWebViewFragment
import com.norvovia.ui.web.tbs.TbsH5HomeFragment
import com.norvovia.uploadtool.LogUploadInfoUtils
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.JPushNotificationUtils
import com.norvovia.utils.StatusBarUtil
import com.norvovia.utils.TeenModeManager
import com.norvovia.utils.WebViewConfig
import com.norvovia.utils.deleteLocalStorageKey
import com.norvovia.viewmodel.BaseWebViewViewModel
import permissions.PermissionRequester
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import tips.PermissionTip
import com.norvovia.ui.refresh.TagRefreshable

class NewAndroidInterface(
    fragment: Fragment
) {

    /**
     * Weak so this bridge does not keep the fragment alive; once it is collected, getFragment,
     * getActivity, getViewModel and the web view getters all return null.
     */
    private val fragmentRef = WeakReference(fragment)
    // 扫码回调: 在 Fragment 初始化时注册
    private val mScanLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
         onScanResult(result)
    }

    /**
     * Started by onScanCodeBind; the scanned text goes to the view model's scanAppCode and nothing
     * is sent back to the page.
     */
    private val mScanBindLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onScanBindResult(result)
        }

    /**
     * Nothing in this class launches it; other code reaches it through getScanTopicLauncher, and
     * its result goes to the view model's getCommandRecognize.
     */
    private val mScanTopicLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onScanTopicResult(result)
        }
    /**
     * Shared by scanHomeQrCode and onScanCodeBindAgent, which both store playerType in the view
     * model before launching; onScanAgentResult drops the result if that value is missing.
     */
    private val mScanAgentLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onScanAgentResult(result)
        }

    /**
     * Activity-bound client built on the first getWeChatApi call. Lazy caches whatever the first
     * call returns, so if the activity is finishing at that moment, null is kept for the life of
     * this instance.
     */
    private val weChatApiLazy = lazy { createWeChatApiLazy() }
    /**
     * Application-context client used by sendWeChatRequest, so it does not depend on the fragment
     * still being attached.
     */
    private val defaultWeChatApiLazy = lazy { createWeChatApi() }

    companion object {
        const val logTag = "NewAndroidInterface ==>"
        /**
         * Shared by every bridge instance. Volatile so that a value written by orientationSet on
         * the bridge thread is visible to readers on other threads.
         */
        @Volatile
        var orientation: String? = null

        /**
         * Default minimum wxAppSupportAPI passed by wxNativeBridge; sendWeChatRequest refuses to
         * send when the installed app reports a lower value.
         */
        const val minSupportApi = 671100211

        /**
         * Creates a client on the application context and registers the app id on it. It is
         * reached only through defaultWeChatApiLazy, so each bridge instance builds and registers
         * one such client.
         */
        private fun createWeChatApi(): IWXAPI {


            val api = WXAPIFactory.createWXAPI(
                AppContextHolder.appContext(),
                "YOUR_WECHAT_APP_ID",
                true
            )
            api.registerApp("YOUR_WECHAT_APP_ID")
            return api
        }
    }

    /**
     * Declared as an extension on its own class, so it behaves as an ordinary private member.
     */
    private fun NewAndroidInterface.createWeChatApiLazy(): IWXAPI? {
        // A finishing activity yields null, and every caller of getWeChatApi treats that as "no
        // client".
        if (this.getActivity()?.isFinishing == true) {
            return null
        }
        LogUtils2.logDebug(logTag, "mWeChatAPI")
        // Unlike createWeChatApi, this client is built on the activity and registerApp is not
        // called on it here.
        return WXAPIFactory.createWXAPI(this.getActivity(), "YOUR_WECHAT_APP_ID", true)
    }

    fun getWeChatApi(): IWXAPI? = weChatApiLazy.value
    fun getDefaultWeChatApi(): IWXAPI = defaultWeChatApiLazy.value

    /**
     * ViewModelProvider scoped to the fragment returns the same instance while the fragment lives,
     * so values such as playerType and liveRoomId set by one bridge call are seen by later ones.
     */
    fun getViewModel(): BaseWebViewViewModel? {
        val fragment = this.getFragment() ?: return null
        return ViewModelProvider(fragment)[BaseWebViewViewModel::class.java]
    }



    /**
     * 获取 AgentWeb 实例
     */
    fun getAgentWeb(): AgentWeb? {
        // Non-null only for a BaseWebViewFragment. Callbacks below call both this and
        // getTbsWebView so that whichever web view the fragment hosts receives the call.
        return (this.getFragment() as? BaseWebViewFragment<*, *>)?.getAgentWeb()
    }

    /**
     * 获取 TbsWebView 原生
     */
    fun getTbsWebView(): WebView? {
        // Non-null only when the fragment is a BaseTbsWebViewFragment.
        return (this.getFragment() as? BaseTbsWebViewFragment<*, *>)?.getWebView()
    }

    fun getActivity(): FragmentActivity? {
        return this.getFragment()?.activity
    }

    /**
     * All accessors go through this one weak lookup.
     */
    fun getFragment(): Fragment? {
        return fragmentRef.get()
    }

    /**
     * 模拟点击事件：在指定坐标位置分发触摸事件
     * @param originX X 坐标
     * @param originY Y 坐标
     */
    fun simulateClick(originX: Float, originY: Float) {
        LogUtils2.logDebug(logTag, "simulateClick x = $originX, y = $originY")
        // Prefers the TBS web view and falls back to AgentWeb's WebView; with neither present
        // nothing is dispatched.
        val webView: android.view.ViewGroup = getTbsWebView()
            ?: getAgentWeb()?.webCreator?.webView
            ?: return

        // Down and up share one timestamp, so the pair reads as an instant tap at (originX,
        // originY) in the web view's own coordinates.
        val downTime = SystemClock.uptimeMillis()
        val eventTime = SystemClock.uptimeMillis()

        val downEvent = MotionEvent.obtain(
            downTime, eventTime,
            MotionEvent.ACTION_DOWN, originX, originY, 0
        )
        val upEvent = MotionEvent.obtain(
            downTime, eventTime,
            MotionEvent.ACTION_UP, originX, originY, 0
        )

        LogUtils2.logDebug(logTag, "simulateClick dispatchTouchEvent 开始 x = $originX, y = $originY")
        // Down must come before up for the view to treat the pair as a click.
        webView.dispatchTouchEvent(downEvent)
        webView.dispatchTouchEvent(upEvent)
        LogUtils2.logDebug(logTag, "simulateClick dispatchTouchEvent 结束 x = $originX, y = $originY")

        // MotionEvent.obtain hands out pooled objects; they are recycled after dispatch and must
        // not be used after this point.
        downEvent.recycle()
        upEvent.recycle()
        LogUtils2.logDebug(logTag, "simulateClick dispatchTouchEvent 完成 x = $originX, y = $originY")
    }

    /**
     * 扫码结果回调
     */
    fun onScanResult(result: ActivityResult) {
        // Without result data or a scan_result extra the page gets no callback at all.
        result.data?.getStringExtra("scan_result")?.let {
            val scanedUrl: String = it
            LogUtils2.logDebug(logTag, "mScanLauncher1 $scanedUrl")

            try {
                LogUtils2.logDebug(logTag, "mScanLauncher2 $scanedUrl")
                // A failed upload is only logged; the page callback below still runs.
                LogUploadInfoUtils.uploadInfo(
                    7009,
                    "0",
                    0L,
                    "&view=StoreActivity&type=REQUEST_RESULT_VERIFICATION_CODE: ${result}"
                )
            } catch (e: Exception) {
                LogUtils2.logError(logTag, "mScanLauncher3 error = ${e.message}")
            }
            LogUtils2.logDebug(logTag, "mScanLauncher5 $scanedUrl")
            // AgentWeb path; quickCallJs takes the scanned text as the argument.
            getAgentWeb()?.jsAccessEntrace?.quickCallJs("scanQRCodeCallback", scanedUrl)
            // 扫码内容作为转义后的 JS 字符串字面量传入
            getTbsWebView()?.evaluateJavascript("javascript:scanQRCodeCallback(${JSONObject.quote(scanedUrl)})", null)

        }
    }


    /**
     * Forwards the scanned text to the view model only; the page is not called back here.
     */
    fun NewAndroidInterface.onScanBindResult(result: ActivityResult) {
        result.data?.getStringExtra("scan_result")?.let {
            val scanedUrl: String = it
            LogUtils2.logDebug(logTag, "mScanBindLauncher $scanedUrl")
            this.getViewModel()?.scanAppCode(scanedUrl)
        }
    }
    fun NewAndroidInterface.onScanAgentResult(result: ActivityResult) {
        // Needs the scan text, a live fragment and a playerType stored earlier; if any is missing
        // the result is dropped silently.
        val uri = result.data?.getStringExtra("scan_result")?: return
        val fragment = this.getFragment() ?: return
        val playerType = this.getViewModel()?.playerType ?: return
        this.getViewModel()?.onScanQrcode(fragment, uri, playerType)
    }
    fun NewAndroidInterface.onScanTopicResult(result: ActivityResult) {
        result.data?.getStringExtra("scan_result")?.let {
            val scanedUrl: String = it
            LogUtils2.logDebug(logTag, "mScanTopicLauncher $scanedUrl")
            this.getViewModel()?.getCommandRecognize(scanedUrl)
        }
    }


    @JavascriptInterface
    fun jumpWxApplet(userName: String, path: String, universalLink: String, miniprogramType: Int) {
        // Builds a fresh client on every call, separate from the cached ones.
        val api = WXAPIFactory.createWXAPI(AppContextHolder.appContext(), "YOUR_WECHAT_APP_ID")
        if (!api.isWXAppInstalled) {
            if ("shiguangyuejiProd".contains("Prod")) return
            // The toast is launched on the activity's lifecycleScope so it is shown from the main
            // thread, not the bridge thread.
            this.getActivity()?.lifecycleScope?.launch {
                ToastUtil.showToast("未检测到微信应用，即将打开浏览器")
            }
            return
        }
        // The mini program is addressed by userName and path, and miniprogramType selects the
        // variant passed by the page.
        val req = WXLaunchMiniProgram.Req().apply { this.userName = userName; this.path = path; this.miniprogramType = miniprogramType }
        api.sendReq(req)

    }




    @JavascriptInterface
    fun openBrowser(url: String?) {
        LogUtils2.logDebug(logTag, "openBrowser url = $url")
        // Hands the URL to whichever app handles ACTION_VIEW for it.
        val intent = Intent(
            Intent.ACTION_VIEW,
            url?.toUri()
        )
        this.getActivity()?.startActivity(intent)
    }
    @RequiresApi(Build.VERSION_CODES.O)
    @JavascriptInterface
    fun saveImageBase64(data: String?) {
        LogUtils2.logDebug(logTag, "saveImageBase64 data = $data")
        val activity = this.getActivity() ?: return

        // Saving happens only inside onResult and only when every requested permission is granted.
        PermissionRequester.from(activity)
            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .rationale(PermissionTip(R.string.writePermission_permission_request))
            .onResult { _, allGet: Boolean ->
                if (!allGet) return@onResult
                // A null payload and a decode failure both produce a toast; the decode failure
                // toast includes the exception text.
                data?.let {
                    try {
                        ImageUtils.saveBase64Image(activity, it)
                    } catch (e: Exception) {
                        ToastUtil.showToast("图片数据异常$e")
                    }
                } ?: ToastUtil.showToast("图片数据异常")
            }
    }

    @JavascriptInterface
    fun jumpAlipay(url: String?) {
        Intent().apply {
            action = Intent.ACTION_VIEW
        }
        val uri = Uri.parse(url)
        // The page is launched first, then the log and the toast.
        this.getActivity()?.startActivity(Intent(Intent.ACTION_VIEW, uri))
        LogUtils2.logDebug(logTag, "lakala-jumpAlipay prePayTn: $uri")
        if ("shiguangyuejiProd".contains("Prod")) return
        this.getActivity()?.lifecycleScope?.launch {
            ToastUtil.showToast("即将跳到支付宝H5")
        }
    }

    @JavascriptInterface
    fun copyText(text: String?) {
        LogUtils2.logDebug(logTag, "copyText text = $text")
        // Null and "" are both treated as nothing to copy.
        if (text.isNullOrEmpty()) {
            ToastUtil.showToast("无内容可复制")
        } else {
            try {
                // The safe cast yields null when the service is missing; the toast is shown and
                // the non-local return leaves copyText.
                val cm = AppContextHolder.appContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    ?: run {
                        ToastUtil.showToast("复制失败：剪贴板服务不可用")
                        return
                    }
                val mClipData = ClipData.newPlainText("Copied Text", text)
                cm.setPrimaryClip(mClipData)
                // The text is also stored as h5TopicLive. A failure there is swallowed, so the
                // copy still reports success.
                try {
                    VzanSPUtils.h5TopicLive = text
                } catch (e: Exception) {
                }
                ToastUtil.showToast("复制成功.")
            } catch (e: SecurityException) {
                LogUtils2.logError(logTag, "copyText SecurityException text = $text e = ${e.message}")
                ToastUtil.showToast("复制失败：权限不足")
            } catch (e: IllegalStateException) {
                LogUtils2.logError(logTag, "copyText IllegalStateException text = $text e = ${e.message}")
                ToastUtil.showToast("复制失败：剪贴板状态异常")
            } catch (e: Exception) {
                LogUtils2.logError(logTag, "copyText Exception text = $text e = ${e.message}")
                ToastUtil.showToast("复制失败，请稍后重试")
            }
        }
    }

    @JavascriptInterface
    fun openWXApp() {
        // Installation is checked on a fresh client, while the version check and the launch use
        // the activity-bound client.
        val api = WXAPIFactory.createWXAPI(AppContextHolder.appContext(), "YOUR_WECHAT_APP_ID")
        if (!api.isWXAppInstalled) {
            ToastUtil.showToast("您还未安装微信客户端")
            return
        }
        // If getWeChatApi returns null, the version counts as 0 and the "too old" toast is shown.
        if ((getWeChatApi()?.wxAppSupportAPI ?: 0) < 620889344) {
            ToastUtil.showToast("微信版本过低！")
            return
        }
        getWeChatApi()?.openWXApp()
    }

    @JavascriptInterface
    fun wxNativeBridge(msg: String?) {
        LogUtils2.logDebug(logTag, "wxNativeBridge msg = $msg")
        // Stops only when an existing activity is finishing; with no activity the check is false
        // and processing goes on.
        if (this.getActivity()?.isFinishing == true) return
        val data = try {
            // Null msg becomes "", Gson returns null for empty input, and the cast to the non-null
            // bean type then throws, so empty input ends up as data == null like malformed JSON.
            GsonUtils.gson.fromJson<Any>(msg ?: "", object : TypeToken<MerchantTransferDataBean>() {}.type) as MerchantTransferDataBean
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // All three fields must be non-blank. Each is percent-encoded with Uri.encode, so a value
        // like "a b&c" becomes "a%20b%26c" and cannot break the query string.
        val query = data?.takeIf { !it.mchId.isNullOrBlank() && !it.appId.isNullOrBlank() && !it.`package`.isNullOrBlank() }
            ?.let { "mchId=${Uri.encode(it.mchId)}&appId=${Uri.encode(it.appId)}&package=${Uri.encode(it.`package`)}" }
        if (query == null) {
            ToastUtil.showWarningToast("无法打开微信确认收款页：收款信息不完整或格式错误，请刷新页面后重试")
            return
        }
        val req = WXOpenBusinessView.Req().apply {
            businessType = "requestMerchantTransfer"
            this.query = query
        }
        // The Boolean result is ignored; sendWeChatRequest has already shown any failure toast.
        sendWeChatRequest(req, "打开微信确认收款页", minSupportApi)
    }

    /**
     * Public entry for callers outside this class that need the same checks and toasts.
     */
    fun invokeSendRequest(req: BaseReq, actionName: String, minSupportApi: Int): Boolean =
        sendWeChatRequest(req, actionName, minSupportApi)

    fun getScanTopicLauncher() = mScanTopicLauncher

    /**
     * Checks run in order: installed, then version, then send. It returns true only when sendReq
     * accepts the request. Not installed, too old, refused or an exception each show their own
     * toast and return false. Example: supportApi 100 against a minimum of 200 gives the upgrade
     * toast and false.
     */
    private fun sendWeChatRequest(req: BaseReq, actionName: String, minSupportApi: Int): Boolean {
        return try {
            // Uses the application-context client, so the send does not depend on the activity.
            val api = getDefaultWeChatApi()
            if (!api.isWXAppInstalled) {
                ToastUtil.showWarningToast("无法${actionName}：未检测到微信，请安装微信后重试")
                return false
            }

            val supportApi = api.wxAppSupportAPI
            LogUtils2.logDebug(logTag, "微信请求 type=${req.type}, supportApi=$supportApi")
            if (supportApi < minSupportApi) {
                ToastUtil.showWarningToast("无法${actionName}：当前微信版本不支持，请升级微信后重试")
                return false
            }

            val sendReq = api.sendReq(req)
            LogUtils2.logDebug(logTag, "微信请求 type=${req.type}, sendReq=$sendReq")
            if (!sendReq) {
                ToastUtil.showWarningToast("${actionName}失败：请求未能发送到微信，请稍后重试")
            }
            sendReq
        } catch (throwable: Exception) {
            LogUtils2.logError(logTag, "微信请求异常 type=${req.type}, error=${throwable::class.java.simpleName}: ${throwable.message}")
            ToastUtil.showWarningToast("${actionName}失败：调用微信异常，请稍后重试")
            false
        }
    }

    @JavascriptInterface
    fun jumpToMiniProgramPay(params: String?) {
        LogUtils2.logDebug(logTag, "jumpToMiniProgramPay params = $params")
        // Runs on the fragment's lifecycleScope; if the fragment is already gone, nothing happens
        // and no toast is shown.
        fragmentRef.get()?.lifecycleScope?.launch {
            try {
                // "undefined" and "null" are the strings a page produces when it stringifies a
                // missing value, so they count as missing, like blank input.
                val dataArray = params
                    ?.takeIf { it.isNotBlank() && it != "undefined" && it != "null" }
                    ?.let { JSONArray(it) }
                    ?: run {
                        ToastUtil.showWarningToast("无法启动支付：缺少支付参数，请刷新页面后重试")
                        return@launch
                    }
                if (dataArray.length() == 0) {
                    ToastUtil.showWarningToast("无法启动支付：缺少支付参数，请刷新页面后重试")
                    return@launch
                }

                var successCount = 0
                // Each entry runs inside its own runCatching, so one bad entry is logged and the
                // loop goes on to the next.
                for (i in 0 until dataArray.length()) {
                    runCatching {
                        val data = dataArray.getJSONObject(i)
                        val username = data.optString("username")
                        val path = data.optString("path")
                        val scheme = data.optString("scheme")
                        // optString returns "" for absent keys. An entry needs a username and at
                        // least one of path or scheme.
                        if (username.isNullOrBlank() || (path.isNullOrBlank() && scheme.isNullOrBlank())) {
                            LogUtils2.logError(logTag, "微信小程序支付参数不完整，非首项已跳过 index=$i")
                            return@runCatching
                        }
                        LogUtils2.logDebug(logTag, "微信小程序支付参数 index=$i, username=$username")
                        val success = LaKaLaPayUtils.jumpToMiniProgramPay(
                            null,
                            getActivity(),
                            username = username,
                            path = path,
                            type = 0,
                            scheme = scheme.orEmpty()
                        )
                        // The post-increment makes successCount++ == 0 true only for the first
                        // counted entry, so orderId comes from that entry and later ones only
                        // raise the count. A non-blank scheme counts even when the jump returned
                        // false. Example: entry 0 fails with no scheme and entry 1 succeeds, so
                        // orderId is taken from entry 1.
                        if ((success || scheme.isNotBlank()) && successCount++ == 0) {
                            WebViewConfig.orderId = data.optString("orderId")
                        }
                    }.onFailure { e ->
                        LogUtils2.logError(logTag, "微信小程序支付失败 index=$i e=${e.message}")
                    }
                }

                // The toast appears only when no entry counted as a success.
                if (successCount == 0) {
                    ToastUtil.showWarningToast("无法启动支付：我们将为您打开微信处理")
                }
            } catch (e: Exception) {
                LogUtils2.logError(logTag, "jumpToMiniProgramPay ${e.message}")
                ToastUtil.showWarningToast("无法启动支付：支付参数格式错误或微信支付失败")
            }
        }
    }
    @JavascriptInterface
    fun closeShortVideoFullter() {
        LogUtils2.logDebug(logTag, "closeShortVideoFullter")
        this.getActivity()?.lifecycleScope?.launch {
            // Inside HomeActivity, back means web history; both back calls run so whichever web
            // view exists steps back.
            if (this@NewAndroidInterface.getActivity() is HomeActivity) {
                getAgentWeb()?.back()
                getTbsWebView()?.goBack()
                return@launch
            }
            val fragmentManager = this@NewAndroidInterface.getActivity()?.supportFragmentManager ?: return@launch
            // Pops when more than one entry is on the back stack; otherwise finishes the activity.
            // With a count of 1, the activity closes.
            if (fragmentManager.backStackEntryCount > 1) fragmentManager.popBackStack() else this@NewAndroidInterface.getActivity()?.finish()
        }
    }

    @JavascriptInterface
    fun goBack() {
        LogUtils2.logDebug(logTag, "goBack")
        this.getActivity()?.lifecycleScope?.launch {
            if (this@NewAndroidInterface.getActivity() is HomeActivity) {
                getAgentWeb()?.back()
                getTbsWebView()?.goBack()
                return@launch
            }
            val fragmentManager = this@NewAndroidInterface.getActivity()?.supportFragmentManager ?: return@launch
            if (fragmentManager.backStackEntryCount > 1) fragmentManager.popBackStack() else this@NewAndroidInterface.getActivity()?.finish()
        }
    }

    /**
     * Returns synchronously to the page, in dp.
     */
    @JavascriptInterface
    fun getNavigationBarHeight(): Int {
        return try {
            val context: Context = AppContextHolder.appContext()
            val resources: Resources = context.getResources()
            // The platform dimen lookup returns 0 when the resource is absent, and the height then
            // stays 0.
            val identifier: Int = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            var height = 0
            if (identifier > 0) {
                height = resources.getDimensionPixelSize(identifier)
            }
            LogUtils2.logDebug(logTag, "getNavigationBarHeight height = $height")
            // Converts from px to dp before returning.
            StatusBarUtil.pxToDp(context, height)
        } catch (e: java.lang.Exception) {
            LogUtils2.logError(logTag, "getNavigationBarHeight err = ${e.message}")
            e.printStackTrace()
            0
        }
    }

    @JavascriptInterface
    fun getStatusBarHeight(): Int {
        LogUtils2.logDebug(logTag, "getStatusBarHeight")
        // 35 is returned when there is no activity or the lookup throws, since the exception is
        // swallowed.
        var height = 35
        try {
            val activity = this.getActivity()
            if (activity != null) {
                height = StatusBarUtil.pxToDp(AppContextHolder.appContext(), StatusBarUtil.getStatusBarHeight(activity))
            }
        } catch (e: Exception) {
        }
        LogUtils2.logDebug(logTag, "getStatusBarHeight height = $height")
        return height
    }

    @JavascriptInterface
    fun isCanShareWeChat(): Boolean{
        // Synchronous check whose result goes straight back to the page.
        val result = WeChatShareUtils.canShare()
        LogUtils2.logDebug(logTag, "isCanShareWeChat result = $result")
        return result
    }
    @JavascriptInterface
    fun doShareUrl2WeChat(json: String?) {
        LogUtils2.logDebug(logTag, "doShareUrl2WeChat json = $json")
        // Parsing follows the same pattern as wxNativeBridge: empty or malformed JSON gives null
        // and stops with a toast.
        val data = try {
            GsonUtils.gson.fromJson<Any>(json.orEmpty(), object : TypeToken<H5ShareUrl2WeChatBean>() {}.type) as H5ShareUrl2WeChatBean
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (data == null || data.url.isNullOrEmpty()) {
            ToastUtil.showToast("链接为空")
            return
        }
        // Sharing runs on the activity's lifecycleScope and is skipped when there is no activity.
        this.getActivity()?.lifecycleScope?.launch {
            shareUrl2WeChat(data)
        }
    }
    @JavascriptInterface
    fun doShareImage2WeChat(json: String?) {
        LogUtils2.logDebug(logTag, "doShareImage2WeChat json = $json")
        val data = try {
            GsonUtils.gson.fromJson<Any>(json.orEmpty(), object : TypeToken<H5ShareImage2WeChatBean>() {}.type) as H5ShareImage2WeChatBean
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (data == null || data.imageUrl.isNullOrEmpty()) {
            ToastUtil.showToast("图片链接为空")
            return
        }
        this.getActivity()?.lifecycleScope?.launch {
            shareImage2WeChat(data)
        }
    }

    @JavascriptInterface
    fun doShareBase64Image2WeChat(base64: String?) {
        LogUtils2.logDebug(logTag, "doShareBase64Image2WeChat base64 = $base64")
        if (base64.isNullOrEmpty()) {
            ToastUtil.showToast("图片为空")
            return
        }
        // The share runs on Dispatchers.IO, off the main thread.
        this.getActivity()?.lifecycleScope?.launch(Dispatchers.IO) {
            WeChatShareUtils.shareBase64Image(base64)
        }
    }

    @JavascriptInterface
    fun onTopicSubscribe() {
        LogUtils2.logDebug(logTag, "onTopicSubscribe")
        this.getActivity()?.lifecycleScope?.launch {
            // The view model call is launched on the activity scope and skipped when the view
            // model is unavailable.
            this@NewAndroidInterface.getViewModel()?.getMsgSetting()
        }
    }
    @JavascriptInterface
    fun fileDownloadAction(url: String?) {
        // The URL is passed through unchecked, including null.
        this.getActivity()?.let { FileDownloadHelper.downloadAndOpen(it, url) }
    }

    @JavascriptInterface
    fun orientationSet(orientation: String) {
        LogUtils2.logMessage("lzy->========orientationSet=======$orientation")
        // Written to the companion, so the value applies to every bridge instance.
        NewAndroidInterface.orientation = orientation
    }

    @JavascriptInterface
    fun saveImageUrl(url: String?) {
        LogUtils2.logDebug(logTag, "saveImageUrl url = $url")
        val activity = this.getActivity() ?: return
        PermissionRequester.from(activity)
            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .rationale(PermissionTip(R.string.writePermission_permission_request))
            .onResult { _, allGet: Boolean ->
                if (!allGet) return@onResult
                // A null URL is silently ignored after the permission is granted.
                url?.let {
                    val activity1: FragmentActivity = this.getActivity()!!
                    ImageUtils.saveToFile(activity1, it)
                }
            }
    }

    @JavascriptInterface
    fun nativeBack() {
        LogUtils2.logDebug(logTag, "nativeBack")
        this.getActivity()?.lifecycleScope?.launch {
            // Unlike goBack, this does nothing inside HomeActivity.
            if (this@NewAndroidInterface.getActivity() is HomeActivity) return@launch
            val fragmentManager = this@NewAndroidInterface.getActivity()?.supportFragmentManager ?: return@launch
            if (fragmentManager.backStackEntryCount > 1) fragmentManager.popBackStack() else this@NewAndroidInterface.getActivity()?.finish()
        }
    }

    @JavascriptInterface
    fun nativeWeChatPay(params: String?) {
        LogUtils2.logDebug(logTag, "nativeWeChatPay params = $params")
        // Null params are ignored; anything else is parsed as a JSON object.
        if (params == null) return
        val json = JSONObject(params)
        val api = WXAPIFactory.createWXAPI(AppContextHolder.appContext(), "YOUR_WECHAT_APP_ID")
        if (!api.isWXAppInstalled) {
            ToastUtil.showToast("您还未安装微信客户端")
            return
        }
        // Lower-case JSON keys map onto PayReq fields, and absent keys become "" through
        // optString.
        val req = PayReq().apply {
            appId = json.optString("appid")
            partnerId = json.optString("partnerid")
            prepayId = json.optString("prepayid")
            packageValue = json.optString("package")
            nonceStr = json.optString("noncestr")
            timeStamp = json.optString("timestamp")
            sign = json.optString("paysign")
        }
        // orderId is stored before sending, so it is set even when sendReq returns false.
        WebViewConfig.orderId = json.optString("orderId")
        LogUtils2.logDebug(logTag, "nativeWeChatPay params = $params , orderId: ${WebViewConfig.orderId}")
        val sendReq = api.sendReq(req)
        // The upload happens only when the debug flag is on, and upload failures are ignored.
        if (VzanSPUtils.isDebugWebWithinDay) {
            try {
                LogUploadInfoUtils.uploadInfo(
                    7111, "0", 0L,
                    "&event=nativeWeChatPay&appId=${req.appId}&partnerId=${req.partnerId}&orderId=${WebViewConfig.orderId}&prepayId=${req.prepayId}&packageValue=${req.packageValue}&nonceStr=${req.nonceStr}&timestamp=${req.timeStamp}&paysign=${req.sign}&ret=$sendReq"
                )
            } catch (e: Exception) {
            }
        }
    }

    @JavascriptInterface
    fun openUrlPage(url: String?) {
        // Teen mode blocks opening the page and shows a toast instead.
        if (TeenModeManager.isTopicShow()) {
            ToastUtil.showToast("当前处于青少年模式下，请勿查看敏感内容")
        } else {
            LogUtils2.logDebug(logTag, "startTopicLivePage topicUrl = $url")
            this.getActivity()?.let { activity ->
                url?.let {
                    IntentUtils.startH5TopicLiveActivity(activity, it)
                }
            }
        }
    }

    @JavascriptInterface
    fun isOpenSubscribeMsg(): Int =
        (if (VzanSPUtils.msgSetting?.liveStreamAlertEnable == "1" && JPushNotificationUtils.isChannelEnabled() && this.getActivity()?.let { !JPushInterface.isPushStopped(it) } == true) 1 else 0)
            .also { LogUtils2.logDebug(logTag, "isOpenSubscribeMsg $it") }
    @JavascriptInterface
    fun jumpToAliPayByMiniProgram(prePayTn: String?) {
        LogUtils2.logDebug(logTag, "jumpToAliPayByMiniProgram prePayTn = $prePayTn")
        if (prePayTn.isNullOrEmpty()) return
        // When Alipay is missing, a download page opens in the H5 activity and the package-level
        // handler runs on a main-thread scope not tied to any lifecycle.
        if (!WebViewConfig.isAlipayInstalled(AppContextHolder.appContext())) {
            this.getActivity()?.let { IntentUtils.startH5TopicLiveActivity(it, "https://d.alipay.com") }
            CoroutineScope(Dispatchers.Main).launch { com.norvovia.ui.web.jumpToAliPayByMiniProgram() }
            return
        }
        // Prefixes the thirdPartSchema value with the app's own scheme. A query ending
        // "&thirdPartSchema=back" becomes "&thirdPartSchema=<scheme>://back", and a query without
        // the key gets "&thirdPartSchema=<scheme>://" appended. Every occurrence of the key is
        // rewritten.
        val payUrl = if ("&thirdPartSchema=" in prePayTn) {
            prePayTn.replace("&thirdPartSchema=", "&thirdPartSchema=shiguangyueji://")
        } else {
            "${prePayTn}&thirdPartSchema=shiguangyueji://"
        }
        this.getActivity()?.startActivity(Intent(Intent.ACTION_VIEW, payUrl.toUri()))
        LogUtils2.logDebug(logTag, "jumpToAliPayByMiniProgram prePayTn: $payUrl")
    }
    @SuppressLint("UnsafeImplicitIntentLaunch")
    @JavascriptInterface
    fun jumpToAliPayByMiniProgramExt(params: String?) {
        LogUtils2.logDebug(logTag, "jumpToAliPayByMiniProgramExt params = $params")
        if (params == null) return
        // Same flow as jumpToAliPayByMiniProgram, but prePayTn and orderId come from a JSON
        // object.
        val json = JSONObject(params)
        val prePayTn = json.optString("prePayTn")
        val orderId = json.optString("orderId")
        if (prePayTn.isNullOrEmpty()) return
        if (!WebViewConfig.isAlipayInstalled(AppContextHolder.appContext())) {
            this.getActivity()?.let { IntentUtils.startH5TopicLiveActivity(it, "https://d.alipay.com") }
            CoroutineScope(Dispatchers.Main).launch { com.norvovia.ui.web.jumpToAliPayByMiniProgramExt() }
            return
        }
        // orderId is stored only on the installed path, before the launch.
        WebViewConfig.orderId = orderId
        val payUrl = if ("&thirdPartSchema=" in prePayTn) {
            prePayTn.replace("&thirdPartSchema=", "&thirdPartSchema=shiguangyueji://")
        } else {
            "${prePayTn}&thirdPartSchema=shiguangyueji://"
        }
        val intent = Intent(Intent.ACTION_VIEW, payUrl.toUri())
        this.getActivity()?.startActivity(intent)
        LogUtils2.logDebug(logTag, "jumpToAliPayByMiniProgramExt orderId: $orderId, prePayTn: $payUrl")
    }

    @JavascriptInterface
    fun toWebChatMiniProgram(params: String?) {
        LogUtils2.logDebug(logTag, "jumpToMiniProgramPay params = $params")
        if (params == null) return
        val json = JSONObject(params)
        val username = json.optString("username")
        val path = json.optString("path")
        val extData = json.optString("extData")
        // miniprogramType defaults to 0 when absent.
        val miniprogramType = json.optInt("miniprogramType", 0)

        // There is no install check here; the send result is only reported through the debug
        // upload below.
        val api = WXAPIFactory.createWXAPI(AppContextHolder.appContext(), "YOUR_WECHAT_APP_ID")
        val req = WXLaunchMiniProgram.Req().apply {
            this.userName = username
            this.path = path
            this.miniprogramType = miniprogramType
            this.extData = extData
        }
        val sendReq = api.sendReq(req)

        if (VzanSPUtils.isDebugWebWithinDay) {
            try {
                LogUploadInfoUtils.uploadInfo(
                    7111, "0", 0L,
                    "&event=toWebChatMiniProgram&path=$path&miniprogramType=$miniprogramType&orderId=${WebViewConfig.orderId}&username=$username&appId=YOUR_WECHAT_APP_ID&ret=$sendReq"
                )
            } catch (e: Exception) {
            }
        }
    }

    @JavascriptInterface
    fun refleshPageData() {
        LogUtils2.logDebug(logTag, "refleshPageData")
        // Asks the page to refresh through whichever web view exists.
        getAgentWeb()?.jsAccessEntrace?.quickCallJs("refleshPageData")
        getTbsWebView()?.evaluateJavascript("javascript:refleshPageData()", null)
    }

    @JavascriptInterface
    fun onScanCodeTopic() {
        LogUtils2.logDebug(logTag, "onScanCodeTopic")
        this.getActivity()?.let { activity ->
            activity.lifecycleScope.launch {
                // The page-level handler gets this bridge so it can use the launchers and
                // accessors.
                com.norvovia.ui.web.onScanCodeTopic(activity, this@NewAndroidInterface)
            }
        }
    }

    /**
     * Asks for the camera; only a full grant starts the general scan, whose result reaches the
     * page through onScanResult.
     */
    fun requestCameraPermission() {
        LogUtils2.logDebug(logTag, "getJurisdiction")
        val activity = this.getActivity() ?: return
        PermissionRequester.from(activity)
            .permissions(arrayOf(Manifest.permission.CAMERA))
            .rationale(PermissionTip(R.string.base_web_scan_permission_request))
            .onResult { _, allGet: Boolean ->
                if (!allGet) return@onResult
                mScanLauncher.launch(IntentUtils.startQRCodeScan(activity))
            }
    }

    @JavascriptInterface
    fun scanQrCode() {
        LogUtils2.logDebug(logTag, "scanQrCode")
        // Launched on the fragment's main scope because the permission flow must start on the UI
        // thread.
        this.getFragment()?.lifecycleScope?.launch(Dispatchers.Main) {
            requestCameraPermission()
        }
    }

    @JavascriptInterface
    fun scanHomeQrCode(json: String) {
        LogUtils2.logDebug(logTag, "scanHomeQrCode$json")
        val data = try {
            GsonUtils.gson.fromJson<Any>(json, object : TypeToken<ScanHomeQrCodeBean>() {}.type) as ScanHomeQrCodeBean
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // playerType is set to region, or null when parsing failed, before branching. Region "101"
        // uses the general scan, whose result goes to the page; every other region uses the agent
        // scan, whose result goes to the view model.
        getViewModel()?.playerType = data?.region
        if (data?.region == "101") return requestCameraPermission()

        this.getFragment()?.lifecycleScope?.launch(Dispatchers.Main) {
            val fragmentActivity = this@NewAndroidInterface.getActivity() ?: return@launch
            PermissionRequester.from(fragmentActivity)
                .permissions(arrayOf(Manifest.permission.CAMERA))
                .rationale(PermissionTip(R.string.base_web_scan_permission_request))
                .onResult { _, allGet: Boolean ->
                    if (!allGet) return@onResult
                    mScanAgentLauncher.launch(IntentUtils.startQRCodeScan(fragmentActivity))
                }
        }
    }
    @JavascriptInterface
    fun titleShow(title: String?){
        LogUtils2.logMessage("======webview原生顶部title是否显====$title")
        // The title goes to whichever fragment type is present; the other cast yields null.
        this.getActivity()?.lifecycleScope?.launch(Dispatchers.Main) {
            (this@NewAndroidInterface.getFragment() as? BaseWebViewFragment<*, *>)?.onUrlLoaded(title)
            (this@NewAndroidInterface.getFragment() as? BaseTbsWebViewFragment<*, *>)?.showTitle(title)

        }
    }
    @JavascriptInterface
    fun goHome() {
        LogUtils2.logDebug(logTag, "goHome")
        this.getActivity()?.lifecycleScope?.launch {
            // On a home fragment inside HomeActivity the page reloads in place; anywhere else an
            // event is posted for listeners elsewhere to handle.
            if (this@NewAndroidInterface.getActivity() is HomeActivity && (this@NewAndroidInterface.getFragment() is H5HomeFragment || this@NewAndroidInterface.getFragment() is
                        TbsH5HomeFragment)) {
                (this@NewAndroidInterface.getFragment() as? BaseWebViewFragment<*, *>)?.refreshPage("")
                (this@NewAndroidInterface.getFragment() as? BaseTbsWebViewFragment<*, *>)?.refreshPage("")
                return@launch
            }
            EventBusHelper.post(MessageEvent(655377, "ShopMain"))
        }
    }
    @JavascriptInterface
    fun openHomePage() {
        // Posts the same event code as goHome with its own string payload.
        EventBusHelper.post(MessageEvent(655377, "home"))
    }

    @JavascriptInterface
    fun openBusiness() {
        EventBusHelper.post(MessageEvent(655377, "business"))
    }

    @JavascriptInterface
    fun openWorkPage() {
        EventBusHelper.post(MessageEvent(655377, "work"))
    }

    @JavascriptInterface
    fun openIntroduction() {
        EventBusHelper.post(MessageEvent(655377, "introduction"))
    }

    @JavascriptInterface
    fun openMinePage() {
        EventBusHelper.post(MessageEvent(655377, "mine"))
    }

    @JavascriptInterface
    fun h5ToBindProxySuccess() {
        LogUtils2.logMessage("========H5绑定代理成功=======")
        EventBusHelper.post(MessageEvent(655378, 0))
    }

    @JavascriptInterface
    fun onWeChatAuthorization() {
        // Repeated calls within the throttle window are dropped.
        if (ThrottleHelper.isThrottled()) return
        this.getActivity()?.lifecycleScope?.launch {
            val highlightText = stringOf(R.string.h5_wechat_authorization_tip_content_highlight)
            val highlightColor = colorOf(R.color.login_phone_wechat_authorization_tip_content_highlight_text_color)
            val spannableString = lazy {
                SpannableStringBuilder(stringOf(R.string.h5_wechat_authorization_tip_content)).apply {
                    // When the highlight text is not found, index is -1 and the span range becomes
                    // 0..0, which is empty. Example: content "abc确认xyz" with highlight "确认" gives
                    // the range 3..5.
                    val index = indexOf(highlightText)
                    val startIndex = if (index < 0) 0 else index
                    val endIndex = if (index >= 0) index + highlightText.length else 0
                    SpanUtils.setColorSpan(this, highlightColor, startIndex, endIndex)
                }
            }
            // The callback sends {"code":"0","wxCode":...,"msg":""} to the page. AgentWeb receives
            // the string as an argument, and TBS receives it inside single quotes.
            WeChatAuthorizationDialog.showDialog(spannableString.value, 1) { wxCode: String? ->
                LogUtils2.logError("TAG", "获取到授权码: $wxCode")
                val obj = JSONObject().apply {
                    put("code", "0")
                    put("wxCode", wxCode)
                    put("msg", "")
                }
                getAgentWeb()?.jsAccessEntrace?.quickCallJs("weChatAuthorizationCallback", obj.toString())
                getTbsWebView()?.evaluateJavascript("javascript:weChatAuthorizationCallback('$obj')", null)
            }
        }
    }

    @JavascriptInterface
    fun wxAuthFn() {
        LogUtils2.logDebug(logTag, "wxAuthFn")
        if (ThrottleHelper.isThrottled()) return
        this.getActivity()?.lifecycleScope?.launch {
            val highlightText = stringOf(R.string.h5_wechat_authorization_tip_content_highlight)
            val highlightColor = colorOf(R.color.login_phone_wechat_authorization_tip_content_highlight_text_color)
            val spannableString = lazy {
                SpannableStringBuilder(stringOf(R.string.h5_wechat_authorization_tip_content)).apply {
                    val index = indexOf(highlightText)
                    val startIndex = if (index < 0) 0 else index
                    val endIndex = if (index >= 0) index + highlightText.length else 0
                    SpanUtils.setColorSpan(this, highlightColor, startIndex, endIndex)
                }
            }
            // The dialog's Boolean result decides whether the page refreshes, which only happens
            // for fragments that implement TagRefreshable.
            val authorized = WeChatAuthorizationDialog.showDialog(spannableString.value)
            if (authorized) {
                (this@NewAndroidInterface.getFragment() as? TagRefreshable)?.refreshPage("")
            }
        }
    }

    @JavascriptInterface
    fun onScanCodeBind() {
        LogUtils2.logDebug(logTag, "onScanCodeBind")
        this.getActivity()?.lifecycleScope?.launch {
            val fragmentActivity = this@NewAndroidInterface.getActivity() ?: return@launch
            PermissionRequester.from(fragmentActivity)
                .permissions(arrayOf(Manifest.permission.CAMERA))
                .rationale(PermissionTip(R.string.base_web_scan_permission_request))
                .onResult { _, allGet: Boolean ->
                    if (allGet) mScanBindLauncher.launch(IntentUtils.startQRCodeScan(fragmentActivity))
                }
        }
    }

    @JavascriptInterface
    fun setOpenSubscribeMsg(isOpen: String?) {
        LogUtils2.logDebug(logTag, "setOpenSubscribeMsg isOpen = $isOpen")
        (this.getFragment() as? BaseWebViewFragment<*, *>)?.let { fragment ->
            fragment.lifecycleScope.launch {
                com.norvovia.ui.web.setOpenSubscribeMsg(fragment, isOpen)
            }
        }
    }

    @JavascriptInterface
    fun saveToken(token: String?) {
        // Null is ignored; cleanToken is the way to clear the value.
        token?.let { VzanSPUtils.h5Token = it }
    }

    @JavascriptInterface
    fun saveZbid(zbid: String?) {
        LogUtils2.logDebug(logTag, "saveZbid")
        zbid?.let { VzanSPUtils.h5ZbId = it }
    }

    @JavascriptInterface
    fun cleanZbid() {
        VzanSPUtils.h5ZbId = ""
    }

    @JavascriptInterface
    fun cleanToken() {
        VzanSPUtils.h5Token = ""
    }

    @JavascriptInterface
    fun phoneCallAction(phone: String?) {
        LogUtils2.logDebug(logTag, "phoneCallAction phoneNumber = $phone")
        phone?.let {
            // ACTION_DIAL with a tel: URI opens the dialer with the number filled in and places no
            // call by itself.
            val intent = Intent(Intent.ACTION_DIAL, "tel:$it".toUri())
            this.getActivity()?.startActivity(intent)
        } ?: ToastUtil.showToast("电话号码不能为空")
    }

    @JavascriptInterface
    fun saveEncryptedUid(encryptedUid: String?) {
        LogUtils2.logDebug(logTag, "saveEncryptedUid encryptedUid = $encryptedUid")
        // Stored both in the view model and in preferences.
        this.getViewModel()?.liveRoomId = encryptedUid
        VzanSPUtils.agentEncryId = encryptedUid
    }

    @JavascriptInterface
    fun Go2AgentCenter(jsonString: String?) {
        LogUtils2.logDebug(logTag, "Go2AgentCenter text = $jsonString")
        // Empty input, malformed JSON or a missing encryptedUid all stop here without any
        // feedback.
        if (jsonString.isNullOrEmpty()) return
        val data = try {
            GsonUtils.gson.fromJson<Any>(jsonString, object : TypeToken<JsGo2AgentCenterBean>() {}.type) as JsGo2AgentCenterBean
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (data == null || data.encryptedUid.isNullOrEmpty()) return
        // Saved before navigation starts, so it is kept even if the navigation fails.
        VzanSPUtils.agentEncryId = data.encryptedUid
        this.getActivity()?.let { activity ->
            activity.lifecycleScope.launch {
                com.norvovia.ui.web.go2AgentCenter(data, activity)
            }
        }
    }

    @JavascriptInterface
    fun addCustomCookies(jsonString: String?) {
        LogUtils2.logDebug(logTag, "addCustomCookies = $jsonString")
        VzanSPUtils.addCustomCookies(jsonString)
    }

    @JavascriptInterface
    fun getCustomCookies(): String {
        LogUtils2.logDebug(logTag, "getCustomCookies")
        // Returns "{}" when reading the stored cookies throws.
        return try {
            (VzanSPUtils.customCookiesData).also { LogUtils2.logDebug(logTag, "getCustomCookies result = $it") }
        } catch (e: Exception) {
            LogUtils2.logError(logTag, "getCustomCookies 失败 e = ${e.message}")
            "{}"
        }
    }

    @JavascriptInterface
    fun isNotificationEnabled(): Int =
        if (JPushNotificationUtils.isOrderJPushChannelEnable(AppContextHolder.appContext())) 1 else 0

    @JavascriptInterface
    fun goToAppNotificationSettings() {
        JPushInterface.goToAppNotificationSettings(AppContextHolder.appContext())
    }

    @JavascriptInterface
    fun cleanEncryptedUid() {
        LogUtils2.logDebug(logTag, "cleanEncryptedUid")
        // Uses a main-thread scope not tied to any lifecycle. The order is: clear the stored id,
        // remove Authorization from local storage in whichever web view exists, post the event,
        // then finish the activity.
        CoroutineScope(Dispatchers.Main).launch {
            VzanSPUtils.agentEncryId = ""
            getAgentWeb()?.webCreator?.webView?.let { it.deleteLocalStorageKey("Authorization") }
            getTbsWebView()?.evaluateJavascript("localStorage.removeItem('Authorization');", null)
            EventBusHelper.post(MessageEvent(655366, null))
            this@NewAndroidInterface.getActivity()?.finish()
        }
    }

    @JavascriptInterface
    fun switchZBID(id: String?) {
        LogUtils2.logDebug(logTag, "id = $id")
        // Null or blank ids are ignored.
        if (id.isNullOrBlank()) return
        this.getActivity()?.lifecycleScope?.launch {
            com.norvovia.ui.web.switchZBID(id)
        }
    }
    
    @JavascriptInterface
    fun appLog(msg: String?) {
        LogUtils2.logDebug(logTag, "appLog msg = $msg")
    }

    @JavascriptInterface
    fun logoutApp() {
        LogUtils2.logDebug(logTag, "logoutApp")
        this.getActivity()?.let { IntentUtils.logout(it) }
    }

    @JavascriptInterface
    fun requestPermissions(json: String?) {
        LogUtils2.logDebug(logTag, "requestPermissions json = $json")
        val activity = this.getActivity() ?: return
        if (json.isNullOrEmpty()) return
        // Unwraps input that was encoded twice. A quoted string such as
        // "\"{\\\"permissions\\\":[\\\"a\\\"]}\"" becomes {"permissions":["a"]}; if unwrapping
        // does not yield a String, the input is used as it is.
        var jsonString: String = json
        try {
            // 兼容被再次序列化成 JSON 字符串的参数
            if (json.startsWith("\"") && json.endsWith("\"")) {
                val value = JSONTokener(json).nextValue()
                if (value is String) {
                    jsonString = value
                }
            }
            val obj = JSONObject(jsonString)
            // permissions may be a JSON array or a comma-separated string; "a,b" becomes
            // ["a","b"], and items are not trimmed, so "a, b" keeps " b".
            val permissionArray = obj.optJSONArray("permissions")
            val promptMessage = obj.optString("promptMessage", "我们需要相关权限以提供服务")
            val callbackName = obj.optString("callbackName")
            val permissionList = ArrayList<String>()
            if (permissionArray != null) {
                for (i in 0 until permissionArray.length()) {
                    permissionList.add(permissionArray.getString(i))
                }
            } else {
                val permissionText = obj.optString("permissions")
                if (permissionText.isNotEmpty()) {
                    permissionList.addAll(permissionText.split(","))
                }
            }
            // An empty list shows a toast and the request is not started.
            if (permissionList.isEmpty()) {
                ToastUtil.showToast("权限列表为空")
                return
            }
            // The request runs on the main thread, and the page is answered through callbackName.
            activity.lifecycleScope.launch(Dispatchers.Main) {
                com.norvovia.ui.web.requestPermissions(activity, permissionList, promptMessage, callbackName, this@NewAndroidInterface)
            }
        } catch (e: Exception) {
            LogUtils2.logError(logTag, "requestPermissions error = ${e.message}")
        }
    }

    /**
     * 切换账号 来自 webview
     */
    @JavascriptInterface
    fun switchAccount(data: String?) {
        LogUtils2.logDebug(logTag, "switchAccount data = $data")
        data?.let {
            // cookieVal is "" when the key is absent.
            val cookieVal = JSONObject(data).optString("cookieVal")
            this.getFragment()?.lifecycleScope?.launch {
                this@NewAndroidInterface.getViewModel()?.accountChanged(cookieVal)
            }
        }
    }

    /** 模拟一次点击并通知 H5 执行 _clickFirstPlay */
    @JavascriptInterface
    fun appclickEvent(msg: String?) {
        LogUtils2.logDebug(logTag, "appclickEvent msg = $msg")
        msg?.let {
            val json = JSONObject(msg)
            json.optString("x")
            json.optString("y")
            // Taps at (-10, -10), then tells the page to run _clickFirstPlay; a failed upload is
            // ignored.
            this@NewAndroidInterface.getActivity()?.lifecycleScope?.launch {
                simulateClick(-10f, -10f)
                LogUtils2.logError("H5Log", "_clickFirstPlay")
                try {
                    LogUploadInfoUtils.uploadInfo(
                        7100, "0", 0L,
                        "&event=_clickFirstPlay"
                    )
                } catch (e: Exception) {
                }
                getAgentWeb()?.jsAccessEntrace?.quickCallJs("_clickFirstPlay")
                getTbsWebView()?.evaluateJavascript("javascript:_clickFirstPlay()", null)
            }

        }
    }

    @JavascriptInterface
    fun onScanCodeBindAgent(
        region: String,
        isLiveRoom: Boolean?
    ) {
        LogUtils2.logDebug(logTag, "scanHomeQrCode")
        // region is stored before the permission flow, so it is already set when onScanAgentResult
        // reads it.
        this.getViewModel()?.playerType = region
        this.getFragment()?.lifecycleScope?.launch(Dispatchers.Main) {
            val fragmentActivity = this@NewAndroidInterface.getActivity() ?: return@launch
            PermissionRequester.from(fragmentActivity)
                .permissions(arrayOf(Manifest.permission.CAMERA))
                .rationale(PermissionTip(R.string.base_web_scan_permission_request))
                .onResult { _, allGet: Boolean ->
                    if (allGet) mScanAgentLauncher.launch(IntentUtils.startQRCodeScan(fragmentActivity))
                }
        }
    }

    @JavascriptInterface
    fun go2watchShortPlay() {
        LogUtils2.logDebug(logTag, "go2watchShortPlay")
        this.getActivity()?.let { activity ->
            activity.lifecycleScope.launch {
                com.norvovia.ui.web.go2watchShortPlay(activity)
            }
        }
    }

    @JavascriptInterface
    fun openShortVideo() {
        LogUtils2.logDebug(logTag, "openShortVideo")
        if (ThrottleHelper.isThrottled()) return
        // Skipped when throttled or when the activity is finishing.
        this.getActivity()?.let { activity -> activity.takeIf { !it.isFinishing }?.lifecycleScope?.launch {
                com.norvovia.ui.web.openShortVideo(activity)
            }
        }
    }

    @JavascriptInterface
    fun jumpToAgentApplyAction(url: String?) {
        LogUtils2.logDebug(logTag, "jumpToAgentApplyAction url = $url")
        this.getActivity()?.let { activity ->
            activity.lifecycleScope.launch {
                com.norvovia.ui.web.agentApplyAction(url, activity)
            }
        }
    }

    @JavascriptInterface
    fun jumpToAgentAction(url: String?) {
        LogUtils2.logDebug(logTag, "jumpToAgentAction url = $url")
        this.getActivity()?.let { activity ->
            activity.lifecycleScope.launch {
                com.norvovia.ui.web.jumpToAgentAction(url, activity)
            }
        }
    }

    @JavascriptInterface
    fun startCostomLivePage(topicUrl: String?) {
        if (TeenModeManager.isTopicShow()) {
            ToastUtil.showToast("当前处于青少年模式下，请勿查看敏感内容")
        } else {
            LogUtils2.logDebug(logTag, "startTopicLivePage topicUrl = $topicUrl")
            this.getActivity()?.let { activity ->
                topicUrl?.let {
                    // Unlike startTopicLivePage, the URL is first rewritten by
                    // replaceforceH5PlayParam.
                    val url = WebViewConfig.replaceforceH5PlayParam(it)
                    LogUtils2.logDebug(logTag, "startCostomLivePage topicUrl = $url")
                    IntentUtils.startH5TopicLiveActivity(activity, url)
                }
            }
        }

    }

    /**
     * 跳转直播页面
     */
    @JavascriptInterface
    fun startTopicLivePage(topicUrl: String?) {
        if (TeenModeManager.isTopicShow()) {
            ToastUtil.showToast("当前处于青少年模式下，请勿查看敏感内容")
        } else {
            LogUtils2.logDebug(logTag, "startTopicLivePage topicUrl = $topicUrl")
            this.getActivity()?.let { activity ->
                topicUrl?.let {
                    IntentUtils.startH5TopicLiveActivity(activity, it)
                }
            }
        }
    }

    @JavascriptInterface
    fun toPangolinUIPage(json: String?) {
        LogUtils2.logDebug(logTag, "toPangolinUIPage json = $json")
        if (json.isNullOrEmpty()) return
        if (ThrottleHelper.isThrottled()) return
        val data = try {
            // A parse failure leaves data null, and the null is still passed to the page-level
            // handler.
            GsonUtils.gson.fromJson<Any>(json, object : TypeToken<H52PangolinPageUIBean>() {}.type) as H52PangolinPageUIBean
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        this.getActivity()?.let { activity ->
            activity.lifecycleScope.launch {
                com.norvovia.ui.web.toPangolinUIPage(data, activity)
            }
        }
    }

}
