/*
 * Parses payment parameters sent by the web page, checks them, stores the order id in the shared
 * WebViewConfig, and asks the interface to send a WeChat mini program launch request. Bad input
 * ends the call with a toast before any state changes. When the web debug flag is on, it also
 * uploads a log event describing the request and its result.
 */
package com.norvovia.ui.web

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.uploadtool.LogUploadInfoUtils
import com.norvovia.utils.WebViewConfig

import org.json.JSONObject

fun jumpToMiniProgramPay(params: String?, androidInterface: NewAndroidInterface) {
    val json = try {
        // A null params becomes an empty string, which JSONObject rejects, so that case also shows
        // the format-error toast and returns.
        JSONObject(params ?: "")
    } catch (e: Exception) {
        ToastUtil.showToast("\u65e0\u6cd5\u6253\u5f00\u5fae\u4fe1\u5c0f\u7a0b\u5e8f\uff1a\u652f\u4ed8\u4fe1\u606f\u683c\u5f0f\u9519\u8bef\uff0c\u8bf7\u5237\u65b0\u9875\u9762\u540e\u91cd\u8bd5")
        return
    }
    val username = json.optString("username")
    val path = json.optString("path")
    val miniprogramType = json.optInt("miniprogramType", 0) // 默认为0正式版
    // optString gives an empty string for a missing key but the text "null" for a JSON null, so
    // both are checked. Only types 0, 1 and 2 pass; for example, 3 or -1 is rejected.
    if (username.isNullOrBlank() || username == "null" || miniprogramType < 0 || miniprogramType >= 3) {
        // 小程序信息不完整或版本类型错误
        ToastUtil.showToast("\u65e0\u6cd5\u6253\u5f00\u5fae\u4fe1\u5c0f\u7a0b\u5e8f\uff1a\u5c0f\u7a0b\u5e8f\u4fe1\u606f\u4e0d\u5b8c\u6574\u6216\u7248\u672c\u7c7b\u578b\u9519\u8bef\uff0c\u8bf7\u5237\u65b0\u9875\u9762\u540e\u91cd\u8bd5")
        return
    }
    val onlyOrderId = json.optString("orderId")
    // The order id is set before sending, so it is stored even if the request fails. The debug log
    // below reads it back from here.
    WebViewConfig.orderId = onlyOrderId
    val req = WXLaunchMiniProgram.Req()
    req.userName = username // 填小程序原始id
    req.path = path //拉起小程序页面的可带参路径，不填默认拉起小程序首页
    req.miniprogramType = miniprogramType// 可选打开 开发版，体验版和正式版
    req.extData = ""
    // The returned value is used only in the debug log line.
    val ret = androidInterface.invokeSendRequest(
        req,
        "\u6253\u5f00\u5fae\u4fe1\u5c0f\u7a0b\u5e8f",
        620757000
    )
    // Any logging failure is swallowed, so it cannot disturb the launch that already happened.
    if (VzanSPUtils.getIsDebugWebWithinDay()) {
        try {
            var ext =
                "&event=jumpToMiniProgramPay&path=$path&miniprogramType=$miniprogramType&orderId=${WebViewConfig.orderId}&username=$username&appId=YOUR_WECHAT_APP_ID&ret=$ret"
            LogUploadInfoUtils.uploadInfo(
                7111,
                "0",
                0L,
                ext
            )
        } catch (_: Exception) {
        }
    }
}
