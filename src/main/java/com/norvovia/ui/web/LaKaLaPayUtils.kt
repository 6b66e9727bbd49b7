package com.norvovia.ui.web

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.vellevik.lib_base.utils.LogUtils2

/**
 * 拉卡拉收银台：通过微信小程序完成支付。
 * 有 scheme（微信 URL Scheme）时直接打开该链接；否则按小程序原始 id 与路径拉起小程序。
 */
object LaKaLaPayUtils {
    private const val TAG = "LaKaLaPayUtils ==>"

    /**
     * @param api      已有的微信 API，为 null 时按应用的 AppId 新建
     * @param activity 发起支付的页面
     * @param username 小程序原始 id
     * @param path     小程序页面路径
     * @param type     小程序版本：0 正式版，1 开发版，2 体验版
     * @param scheme   微信 URL Scheme，可为空
     * @return 请求是否已交给微信
     */
    fun jumpToMiniProgramPay(
        api: IWXAPI?,
        activity: FragmentActivity?,
        username: String,
        path: String?,
        type: Int,
        scheme: String
    ): Boolean {
        activity ?: return false
        if (scheme.isNotBlank()) {
            return try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(scheme)))
                true
            } catch (e: Exception) {
                LogUtils2.logError(TAG, "打开微信 scheme 失败 ${e.message}")
                false
            }
        }
        val wxApi = api ?: WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
        if (!wxApi.isWXAppInstalled) return false
        val req = WXLaunchMiniProgram.Req().apply {
            userName = username
            this.path = path
            miniprogramType = type
        }
        return wxApi.sendReq(req)
    }
}
