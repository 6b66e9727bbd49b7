/*
 * Shares web links and images to a WeChat chat. Every public share first calls ready, which shows
 * a toast and stops when WeChat is not installed. Link and image-URL shares then fetch pictures on
 * a new thread. Each share builds a WXMediaMessage with a JPEG thumbnail and hands it to send.
 */
package com.vellevik.lib_base.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.vellevik.lib_base.base.AppContextHolder
import java.io.ByteArrayOutputStream
import java.net.URL
import kotlin.concurrent.thread

/** Shares links and pictures to a WeChat chat through the WeChat SDK. */
object WeChatShareUtils {
    private const val APP_ID = "YOUR_WECHAT_APP_ID"
    private const val THUMB_SIZE = 150

    /**
     * The API is created on first use from the app context, so AppContextHolder must be set up
     * before any share.
     */
    private val api: IWXAPI by lazy { WXAPIFactory.createWXAPI(AppContextHolder.getContext(), APP_ID, true) }

    /** WeChat is installed and can take a share. */
    @JvmStatic
    fun canShare(): Boolean = api.isWXAppInstalled

    @JvmStatic
    fun shareUrl(url: String?, title: String?, desc: String?, thumbUrl: String?) {
        if (url.isNullOrEmpty() || !ready()) return
        // The thumbnail is fetched over the network, so the message is built and sent off the
        // caller's thread. A failed thumbnail load leaves the link without one.
        thread {
            val message = WXMediaMessage(WXWebpageObject().apply { webpageUrl = url })
            message.title = title
            message.description = desc
            thumbUrl?.let { load(it) }?.let { message.thumbData = thumb(it) }
            send(message, "webpage")
        }
    }

    @JvmStatic
    fun shareImageUrl(imageUrl: String?) {
        if (imageUrl.isNullOrEmpty() || !ready()) return
        thread { load(imageUrl)?.let { shareBitmap(it) } ?: ToastUtil.show("图片加载失败") }
    }

    /** The picture as base64, with or without a data: prefix. */
    @JvmStatic
    fun shareBase64Image(base64: String?) {
        if (base64.isNullOrEmpty() || !ready()) return
        // Only the text after "base64," is decoded, so both a data URI and bare base64 work. Bad
        // base64 or undecodable bytes end in the parse-failure toast.
        val bytes = runCatching { Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT) }.getOrNull()
        val bitmap = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        if (bitmap == null) ToastUtil.show("图片解析失败") else shareBitmap(bitmap)
    }

    @JvmStatic
    fun shareBitmap(bitmap: Bitmap) {
        if (!ready()) return
        val message = WXMediaMessage(WXImageObject(bitmap))
        message.thumbData = thumb(bitmap)
        send(message, "img")
    }

    private fun ready(): Boolean {
        if (!canShare()) ToastUtil.show("未安装微信")
        return canShare()
    }

    private fun load(url: String): Bitmap? =
        runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()

    private fun thumb(bitmap: Bitmap): ByteArray {
        // Width is fixed at THUMB_SIZE and height keeps the aspect ratio, so a 600×400 bitmap
        // becomes 150×100. The width floor of 1 keeps the division away from zero.
        val scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE * bitmap.height / bitmap.width.coerceAtLeast(1), true)
        return ByteArrayOutputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, 85, it); it.toByteArray() }
    }

    private fun send(message: WXMediaMessage, type: String) {
        val req = SendMessageToWX.Req()
        // Appending the current time in milliseconds to the type gives each request its own
        // transaction string.
        req.transaction = type + System.currentTimeMillis()
        req.message = message
        req.scene = SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }
}
