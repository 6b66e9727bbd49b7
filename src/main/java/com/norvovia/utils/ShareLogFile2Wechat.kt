/*
 * Sends a file to a WeChat chat through the WeChat OpenSDK, showing a toast and stopping when
 * WeChat is not installed.
 */
package com.norvovia.utils

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.ToastUtil
import java.io.File

/** 把日志文件发送给微信好友 */
object ShareLogFile2Wechat {
    private const val APP_ID = "YOUR_WECHAT_APP_ID"

    fun shareFile2Wechat(file: File, title: String = file.name) {
        // The third argument turns on signature checking in createWXAPI.
        val api = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), APP_ID, true)
        if (!api.isWXAppInstalled) {
            ToastUtil.show("未安装微信")
            return
        }
        val message = WXMediaMessage(WXFileObject(file.absolutePath))
        message.title = title
        val req = SendMessageToWX.Req()
        // The timestamp gives each request a distinct transaction; WXSceneSession targets a chat
        // rather than Moments.
        req.transaction = "file" + System.currentTimeMillis()
        req.message = message
        req.scene = SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }
}
