/*
 * Shows a non-cancelable WeChat login prompt and turns its outcome into a Boolean for a suspending
 * caller. showDialog builds the dialog on the main thread over the top activity and resumes with
 * the first value that reaches onResultCallBack. Authorize marks ConfigUtils.mWxLoginGuidance as 3
 * and sends a SendAuth request to the WeChat app. The resulting code comes back later as an
 * EventBus message: with type 1 it goes to onCodeCallBack, and otherwise it is exchanged through
 * AppManager.wechatAuth, with the login data saved when the response asks for it. The dialog
 * registers on the bus when it is built and unregisters on cancel or dismiss.
 */
package com.norvovia.dialog

import android.app.Activity
import android.app.Dialog
import app.utils.setGoneCompat
import app.utils.setVisible
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.vellevik.lib_base.R
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ThrottleHelper
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager
import com.norvovia.databinding.DialogViewWechatAuthorizationBinding
import com.norvovia.utils.ConfigUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 微信授权对话框
 */
class WeChatAuthorizationDialog private constructor(
    activity: Activity,
    private val mSp: CharSequence,
    private val type: Int? = 0,
    private val onResultCallBack: ((Boolean) -> Unit),
    private val onCodeCallBack: ((code: String) -> Unit)? = null
) : Dialog(activity, R.style.MsgDialogThemeR16) {

    companion object {

        /**
         * Suspends until onResultCallBack fires with true or false. getTopActivity()!! throws if
         * there is no top activity, and the default type 0 takes the server exchange path.
         */
        suspend fun showDialog(
            content: CharSequence,
            mType: Int? = 0,
            onCodeCallBack: ((code: String) -> Unit)? = null
        ): Boolean = suspendCoroutine {
            // Launched on Main, so the dialog is created and shown on the UI thread whatever
            // dispatcher the caller is on.
            CoroutineScope(Dispatchers.Main).launch {
                WeChatAuthorizationDialog(ActivityStackUtils.getTopActivity()!!, content, mType, { success ->
                    it.resume(success)
                }, onCodeCallBack).show()
            }
        }

    }

    /**
     * Holds the server exchange that is in flight, so a newer code or a cancel can stop it.
     */
    private var mJob: Job? = null

    //微信api
    private val mWxApi by lazy {
        val api = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), "YOUR_WECHAT_APP_ID", true)
        api.registerApp("YOUR_WECHAT_APP_ID")
        api
    }

    /**
     * Inflated lazily and first accessed by setContentView in init.
     */
    private val mViewBinding by lazy {
        DialogViewWechatAuthorizationBinding.inflate(activity.layoutInflater)
    }

    init {
        // Registered at construction, before show, so an auth event can reach the dialog from the
        // moment it exists.
        EventBusHelper.register(this)
        // Cancelling stops any pending exchange and takes the dialog off the bus.
        setOnCancelListener {
            mJob?.cancel()
            EventBusHelper.unregister(this)
        }
        // Back presses and outside taps are disabled, so the dialog ends only through its buttons
        // or the auth result. Each of those reports to onResultCallBack and lets the suspended
        // caller resume.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(mViewBinding.root)
        initView()
    }

    private fun doAuthorization(code: String) {
        // The loading overlay stays up until the exchange returns. Any earlier job is cancelled,
        // so only the latest code is handled.
        mViewBinding.layoutLoading.root.setVisible()
        mJob?.cancel()
        this.mJob = CoroutineScope(Dispatchers.Main).launch {
            val result = AppManager.wechatAuth(code)
            mViewBinding.layoutLoading.root.setGoneCompat()
            // Checked after the call returns, so a job cancelled in the meantime, for example by
            // the cancel button, skips saving and both callbacks.
            if (isActive) {
                val cookieBean = result.dataBean
                // Login data is stored only when needChangeUserInfo is true, and in that case a
                // non-empty authorization value replaces the stored token.
                if (cookieBean != null && cookieBean.needChangeUserInfo == true) {
                    VzanSPUtils.saveLogin(cookieBean)
                    if (!cookieBean.authorization.isNullOrEmpty()) {
                        //如果authorization不为空，token使用authorization
                        VzanSPUtils.saveToken(cookieBean.authorization)
                    }
                }
                if (!result.isSuccess()) {
                    ToastUtil.showMsg("msg:" + result.msg)
                }
                // Resolves to the dialog's cancel(), which through the cancel listener also
                // cancels this job and unregisters from the bus. The callback below still runs,
                // because no suspension point comes after this call.
                cancel()
                onResultCallBack.invoke(result.isSuccess())
            }
        }
    }

    /**
     * Unregisters on every dismiss, which covers paths that close the dialog without going through
     * cancel.
     */
    override fun dismiss() {
        super.dismiss()
        EventBusHelper.unregister(this)
    }

    private fun initView() {
        mViewBinding.tvContent.setText(mSp)
        mViewBinding.tvCancel.setOnClickListener {
            if (ThrottleHelper.isThrottled()) return@setOnClickListener
            // Reports false before closing, so the suspended caller resumes with false.
            onResultCallBack.invoke(false)
            cancel()
        }
        mViewBinding.tvAuthorize.setOnClickListener {
            if (ThrottleHelper.isThrottled()) return@setOnClickListener
            jump2WeChat()
        }
    }

    private fun jump2WeChat() {
        // Marks the pending login as belonging to this flow; onMessageEvent ignores auth results
        // unless the value is still 3.
        ConfigUtils.mWxLoginGuidance.value = 3
        if (mWxApi != null) {
            if (!mWxApi.isWXAppInstalled) {
                ToastUtil.showToast("您还未安装微信客户端")
            } else {
                val req = SendAuth.Req().apply {
                    scope = "snsapi_userinfo"
                    state = "app_wx_login"
                }
                // A false return from sendReq means the request was not handed to WeChat. The
                // dialog stays open so the user can try again.
                if (!mWxApi.sendReq(req) {
                        LogUtils2.log("========onSendFinish=======$it")
                    }) ToastUtil.showToast("微信登录sendReq失败")
            }
        } else {
            ToastUtil.showToast("微信IWXAPI未初始化成功")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        when (event.code) {
            // For this event code, the content is taken as the WeChat auth code, and a null
            // content is ignored.
            655365 -> {
                if (ConfigUtils.mWxLoginGuidance.value == 3) {
                    val code = event.content
                    if (code != null) {
                        // Type 1 hands the raw code to the caller and reports success without
                        // contacting the server. Every other type, including the default 0 and
                        // null, exchanges the code in doAuthorization.
                        if (type == 1) {
                            onCodeCallBack?.invoke(code)
                            onResultCallBack.invoke(true)
                            cancel()
                        } else {
                            doAuthorization(code)
                        }
                    }
                }
            }
        }
    }
}
