/*
 * Bridges calls from a web page into native payment hand-offs: opening an Alipay link through a
 * VIEW intent, launching a WeChat mini program through the WeChat SDK, and reacting to a close
 * request. The hosting fragment is held only weakly, and the activity, view model, AgentWeb and
 * TBS WebView are all derived from it when read, so each of them yields null once the fragment is
 * collected or has a different type. The methods annotated with @JavascriptInterface are the entry
 * points the page invokes.
 */
package com.norvovia.ui.web

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.just.agentweb.AgentWeb
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.sdk.WebView
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.ui.web.tbs.BaseTbsWebViewFragment
import com.norvovia.viewmodel.BaseWebViewViewModel
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * 拉卡拉支付
 */
class LakalaAndroidInterface(
    fragment: Fragment,
) {
    companion object {
        const val TAG = "NewAndroidInterface ==>"
    }

    /**
     * A weak reference does not stop the fragment from being collected, so every property below
     * reads it again instead of storing a strong copy.
     */
    private val fragmentRef: WeakReference<Fragment>

    val fragment: Fragment?
        get() = fragmentRef.get()

    /**
     * This value is cached on first read, so if the fragment is gone or detached at that moment,
     * activity stays null for the lifetime of this object.
     */
    private val activityLazy = lazy {
        fragmentRef.get()?.activity
    }
    /**
     * This is created once, on first access, and if the activity is finishing at that time, the
     * cached value is null and creation is never retried.
     */
    private val wxApiLazy = lazy {
        if (activity?.isFinishing != true) {
            LogUtils2.log(TAG, "mWeChatAPI")
            WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true)
        } else {
            null
        }
    }
    val activity: FragmentActivity? by activityLazy
    val wxApi: IWXAPI? by wxApiLazy

    /**
     * ViewModelProvider is scoped to the fragment, so repeated reads return the same instance
     * while that fragment lives.
     */
    val viewModel: BaseWebViewViewModel?
        get() = fragment?.let { ViewModelProvider(it).get(BaseWebViewViewModel::class.java) }
    val mAgentWeb: AgentWeb?
        get() = (fragment as? BaseWebViewFragment<*, *>)?.getAgentWeb()
    val webView: WebView?
        get() = (fragment as? BaseTbsWebViewFragment<*, *>)?.getWebView()

    init {
        fragmentRef = WeakReference(fragment)
    }

    /**
     * 跳转支付宝小程序支付
     */
    @JavascriptInterface
    fun jumpAlipay(prePayTn: String?) {
        Intent().setAction("android.intent.action.VIEW")
        val uri = Uri.parse(prePayTn)
        // Only ActivityNotFoundException is caught, and when no app can open the URI the failure
        // is logged and execution continues.
        try {
            activity?.startActivity(
                Intent("android.intent.action.VIEW", uri).addCategory(Intent.CATEGORY_BROWSABLE)
            )
        } catch (e: ActivityNotFoundException) {
            LogUtils2.log(TAG, "lakala-jumpAlipay no activity for: $uri")
        }
        LogUtils2.log(TAG, "lakala-jumpAlipay prePayTn: $uri")
        if ("sampleAppProd".contains("Prod")) {
        } else {
            activity?.lifecycleScope?.launch { ToastUtil.show("跳转拉卡拉支付宝小程序支付") }
        }
    }

    /**
     * 跳转微信小程序
     */
    @JavascriptInterface
    fun jumpWxApplet(
        userName: String,
        path: String,
        universalLink: String,
        miniprogramType: Int,
    ) {
        // This call builds its own API object from the application context instead of using wxApi,
        // so it does not depend on the fragment's activity.
        val mWeChatAPI: IWXAPI =
            WXAPIFactory.createWXAPI(AppContextHolder.getContext(), "YOUR_WECHAT_APP_ID")
        //检查是否安装微信
        val bIsInstalledAndSupported: Boolean = mWeChatAPI.isWXAppInstalled
        // When WeChat is not installed, no request is sent.
        if (bIsInstalledAndSupported) {
            val req = WXLaunchMiniProgram.Req()
            req.userName = userName // 小程序原始Id
            req.path = path //路径
            req.miniprogramType = miniprogramType //正式版:0，测试版:1，体验版:2
            mWeChatAPI.sendReq(req) // 发送小程序消息
        } else {
            if ("sampleAppProd".contains("Prod")) {
            } else {
                activity?.lifecycleScope?.launch { ToastUtil.show("没有检测到安装微信") }
            }
        }
    }

    @JavascriptInterface
    fun closeWindow() {
        if ("sampleAppProd".contains("Prod")) {
        } else {
            activity?.lifecycleScope?.launch {
                ToastUtil.show("closeWindow事件")
            }
        }
    }

}
