/*
 * Receives WeChat SDK callbacks for the Umeng callback activity and turns them into app actions.
 * onReq opens HomeActivity with the message's extension string as the intent's data URI. onResp
 * logs each response and shows a toast through handleResult for failures other than a cancelled or
 * denied login. It then either posts a login event and finishes early, or posts a general event
 * carrying the response before handing it to the superclass.
 */
package com.norvovia.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.umeng.socialize.weixin.view.WXCallbackActivity
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.ui.HomeActivity
import com.norvovia.uploadtool.LogUploadInfoUtils

import org.greenrobot.eventbus.EventBus

open class BaseWXEntryActivity : WXCallbackActivity() {

    private val logTag = "EntryWX ==>"

    /**
     * Login responses are recognised by comparing resp.type with this SendAuth command constant,
     * which also serves as a when branch label in onResp.
     */
    private val loginType = ConstantsAPI.COMMAND_SENDAUTH

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils2.d(logTag, "")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onReq(req: BaseReq?) {
        LogUtils2.d(logTag, "[req]$req")
        // Only show-message requests from WeChat are routed, but every request still reaches
        // super.onReq afterwards.
        if (req is ShowMessageFromWX.Req) {
            if (req.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
                val messageExt = req.message.messageExt
                LogUtils2.i("zhibo==>", "[WXEntryActivity] >>> onReq: $messageExt")
                LogUtils2.i("zhibo==>", "[WXEntryActivity] >>> StudentHomeActivity: ")
                startActivity(Intent(this, HomeActivity::class.java).also {
                    it.data = Uri.parse(messageExt!!)
                })
            }
        }
        super.onReq(req)
    }

    override fun onResp(resp: BaseResp?) {
        LogUtils2.d(logTag, "[resp]$resp")

        resp?.let {
            // 记录微信回调结果
            LogUtils2.i(
                logTag, "微信回调 " +
                        "type=${it.type}, " +
                        "errCode=${it.errCode}, " +
                        "errStr=${it.errStr}, " +
                        "businessType=${(it as? WXOpenBusinessView.Resp)?.businessType}"
            )
            // 过滤微信登录接口错误码'-2', '-4'
            val isLoginError = (it.type == loginType) && (it.errCode == -2 || it.errCode == -4)
            // A share response with errCode -2 is not a login error, so handleResult shows a
            // cancel toast. A login response with -2 shows nothing here and is handled by the next
            // block.
            if (it.errCode != 0 && isLoginError.not()) {
                handleResult(it)
            }
        }

        // 登录失败后直接退出页面
        if (resp?.errCode == -2 || resp?.errCode == -4) {
            // Cancelled or denied logins post the event with code -1 and finish before the general
            // event and super.onResp can run.
            if (loginType == resp.type) {
                EventBus.getDefault().post(MessageEvent(655365, -1, null))
                this@BaseWXEntryActivity.finish()
                return
            }
        }

        when (resp?.errCode) {
            BaseResp.ErrCode.ERR_OK -> when (resp.type) {
                loginType -> {
                    // A successful login forwards the SendAuth code in the event and also returns
                    // early, skipping the general event below.
                    val event = MessageEvent(
                        655365,
                        BaseResp.ErrCode.ERR_OK,
                        (resp as SendAuth.Resp).code
                    )
                    EventBus.getDefault().post(event)
                    this@BaseWXEntryActivity.finish()
                    return
                }

                ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM -> {//从小程序返回
                    (resp as WXLaunchMiniProgram.Resp).let {
                        LogUtils2.e(
                            "[WXEntryActivity] 拉起小程序结果 errCode=${it.errCode}, errStr=${it.errStr}, extMsg=${it.extMsg}"
                        )
                        // The upload runs only while this debug flag is set, and any exception it
                        // throws is caught so the callback carries on.
                        if (VzanSPUtils.isDebugWebWithinDay) {
                            try {
                                LogUploadInfoUtils.uploadInfo(
                                    7112, "0", 0,
                                    "&event=COMMAND_LAUNCH_WX_MINIPROGRAM&errCode=${it.errCode}&errStr=${it.errStr}&extMsg=${it.extMsg}"
                                )
                            } catch (e: Exception) {

                            }
                        }
                    }

                }
            }

            else -> Unit
        }
        // Every response that did not return early, including failures and non-login successes, is
        // posted with the raw response object.
        EventBus.getDefault().post(MessageEvent(655361, resp, null))
        super.onResp(resp)
    }

    /**
     * Builds a toast from an operation label chosen by response type and a reason chosen by
     * errCode. For example, a pay response with ERR_COMM shows the pay label, the processing-error
     * reason and the errCode in brackets.
     */
    fun handleResult(req: BaseResp) {
        // 针对getType进行弹窗
        val callType = when (req.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> {
                "微信登录"
            }

            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                "微信分享"
            }

            ConstantsAPI.COMMAND_PAY_BY_WX -> {
                "微信支付"
            }

            ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM -> {
                "打开微信小程序"
            }

            ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW -> {
                // This response type gets the receipt-confirmation label only when businessType is
                // requestMerchantTransfer.
                if ((req as? WXOpenBusinessView.Resp)?.businessType == "requestMerchantTransfer") "微信确认收款"
                else "打开微信业务页面"
            }

            else -> {
                "微信操作"
            }
        }

        // 针对code进行弹窗
        val resultMsg = when (req.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                ToastUtil.show("已取消${callType}")
                // Cancel shows a plain toast naming the operation and returns, so no error toast
                // follows.
                return
            }

            BaseResp.ErrCode.ERR_SENT_FAILED -> {
                "微信未能完成本次请求，请稍后重试"
            }

            BaseResp.ErrCode.ERR_COMM -> {
                "微信处理异常，请稍后重试"
            }

            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                "微信未允许本次操作"
            }

            BaseResp.ErrCode.ERR_BAN -> {
                "本次操作被微信限制，请联系客服"
            }

            BaseResp.ErrCode.ERR_UNSUPPORT -> {
                "当前微信版本不支持，请升级微信后重试"
            }

            else -> { // 未知异常
                "请稍后重试或联系客服"
            }
        }

        ToastUtil.showError("${callType}失败：${resultMsg}（错误码：${req.errCode}）")
    }
}
