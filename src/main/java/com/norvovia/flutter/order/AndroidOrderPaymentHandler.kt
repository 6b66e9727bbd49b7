/*
 * Turns a payment command from Flutter into a native payment launch and returns a status map for
 * it. `perform` picks a route by the "method" string: the WeChat pay or mini-program request
 * through the WeChat SDK, a bank-card web page, or a browser or app intent for Alipay and other
 * external URLs. Every route first checks the payload and then answers with a map built by
 * `handedOff` ("pending") or `failed`. These maps have the same four keys. `paymentContext`
 * separately reports the app id and trade type that the Flutter side reads before it starts a
 * payment.
 */
package com.norvovia.flutter.order

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.norvovia.ui.web.H5TopicLiveActivity

internal object AndroidOrderPaymentHandler {
    /**
     * This id creates and registers the WeChat API in both WeChat routes. It is also the fallback
     * appid for pay requests and the source of `paymentContext`.
     */
    private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

    // Scheme the Alipay page returns to after payment.
    private const val ALIPAY_CALLBACK_SCHEME = "exampleapp://"

    /**
     * Unknown methods get a "failed" map instead of an exception. "qrCode" is refused on purpose,
     * because the Flutter page handles it.
     */
    fun perform(activity: Activity, command: Map<*, *>): Map<String, Any> {
        val method = command.string("method")
        // A missing or non-map payload becomes an empty map. Each handler then reports an
        // incomplete payload instead of throwing.
        val payload = command["payload"] as? Map<*, *> ?: emptyMap<String, Any>()
        return when (method) {
            "weChat" -> openWeChatPay(activity, payload)
            "miniProgram" -> openMiniProgram(activity, payload)
            "bankCard" -> openBankCardPayment(activity, payload)
            "aliPay" -> openExternalUrl(activity, payload, isAliPay = true)
            "external" -> {
                // A generic "external" command can still stand for a bank-card payment. The
                // selected method decides whether it opens in the in-app page or through an
                // intent.
                if (payload.string("selectedPaymentMethod") == "bankCard") {
                    openBankCardPayment(activity, payload)
                } else {
                    openExternalUrl(activity, payload, isAliPay = false)
                }
            }
            "qrCode" -> failed(
                "qrcode_handled_by_flutter",
                "二维码支付应由 Flutter 页面处理",
            )
            else -> failed("unsupported_payment_method", "暂不支持该支付方式")
        }
    }

    /**
     * A blank app id gives empty strings and transactionCode 0. Otherwise the id "abc" gives
     * tradeType "APP2MINI-abc" and transactionCode 1.
     */
    fun paymentContext(): Map<String, Any> {
        val appId = WECHAT_APP_ID
        if (appId.isBlank()) {
            return mapOf(
                "platform" to "android",
                "appId" to "",
                "tradeType" to "",
                "transactionCode" to 0,
            )
        }
        return mapOf(
            "platform" to "android",
            "appId" to appId,
            "tradeType" to "APP2MINI-$appId",
            "transactionCode" to 1,
        )
    }

    /**
     * Each field accepts several key spellings, so {"prepayid": "p1"} and {"prepayId": "p1"} both
     * work. All seven values must be non-blank before the SDK is touched.
     */
    private fun openWeChatPay(activity: Activity, payload: Map<*, *>): Map<String, Any> {
        val appId = payload.firstString("appid", "appId").ifBlank {
            WECHAT_APP_ID
        }
        val partnerId = payload.firstString("partnerid", "partnerId")
        val prepayId = payload.firstString("prepayid", "prepayId")
        val packageValue = payload.firstString("package", "packageValue")
        val nonceStr = payload.firstString("noncestr", "nonceStr")
        val timestamp = payload.firstString("timestamp", "timeStamp")
        val sign = payload.firstString("paysign", "paySign", "sign")
        if (
            appId.isBlank() ||
            partnerId.isBlank() ||
            prepayId.isBlank() ||
            packageValue.isBlank() ||
            nonceStr.isBlank() ||
            timestamp.isBlank() ||
            sign.isBlank()
        ) {
            return failed("invalid_wechat_payload", "微信支付参数不完整")
        }

        // The API is created and registered with the constant id, even when the request carries an
        // appid taken from the payload.
        val wxApi = WXAPIFactory.createWXAPI(activity.applicationContext, WECHAT_APP_ID, true)
        if (!wxApi.isWXAppInstalled) {
            return failed("wechat_not_installed", "您还未安装微信客户端")
        }
        wxApi.registerApp(WECHAT_APP_ID)
        val request = PayReq().apply {
            this.appId = appId
            this.partnerId = partnerId
            this.prepayId = prepayId
            this.packageValue = packageValue
            this.nonceStr = nonceStr
            this.timeStamp = timestamp
            this.sign = sign
        }
        // A true result only means WeChat accepted the request. The payment outcome is unknown
        // here, so the status stays "pending".
        return if (wxApi.sendReq(request)) {
            handedOff()
        } else {
            failed("wechat_send_failed", "微信支付唤起失败")
        }
    }

    private fun openMiniProgram(activity: Activity, payload: Map<*, *>): Map<String, Any> {
        val userName = payload.firstString("username", "userName")
        val path = payload.string("path")
        if (userName.isBlank() || path.isBlank()) {
            return failed("invalid_miniprogram_payload", "微信小程序支付参数不完整")
        }

        val wxApi = WXAPIFactory.createWXAPI(activity.applicationContext, WECHAT_APP_ID, true)
        if (!wxApi.isWXAppInstalled) {
            return failed("wechat_not_installed", "您还未安装微信客户端")
        }
        wxApi.registerApp(WECHAT_APP_ID)
        val request = WXLaunchMiniProgram.Req().apply {
            this.userName = userName
            this.path = path
            // Numbers are truncated, and numeric strings are parsed, so "2" gives 2. Missing or
            // non-numeric values fall back to 0.
            this.miniprogramType = payload.int("miniprogramType", 0)
            this.extData = payload.string("extData")
        }
        return if (wxApi.sendReq(request)) {
            handedOff()
        } else {
            failed("miniprogram_send_failed", "微信小程序唤起失败")
        }
    }

    private fun openBankCardPayment(activity: Activity, payload: Map<*, *>): Map<String, Any> {
        val url = payload.firstString("prePayTn", "url")
        val uri = runCatching { Uri.parse(url) }.getOrNull()
        // A null parse result also fails this check, because null is not in the set. Only http and
        // https URLs reach the in-app page.
        if (url.isBlank() || uri?.scheme?.lowercase() !in setOf("http", "https")) {
            return failed("invalid_bank_card_payload", "银行卡支付地址无效")
        }
        // Any exception from starting the page is reported as a failure code instead of crashing
        // the channel call.
        return try {
            H5TopicLiveActivity.start(activity, url)
            handedOff("已打开银行卡支付页面")
        } catch (e: Exception) {
            failed("open_bank_card_page_failed", "无法打开银行卡支付页面")
        }
    }

    private fun openExternalUrl(
        activity: Activity,
        payload: Map<*, *>,
        isAliPay: Boolean,
    ): Map<String, Any> {
        val rawUrl = payload.firstString("prePayTn", "url")
        if (rawUrl.isBlank()) {
            return failed(
                if (isAliPay) "invalid_alipay_payload" else "invalid_external_payload",
                if (isAliPay) "支付宝支付参数不完整" else "外部支付地址为空",
            )
        }

        // The Alipay callback parameter is added before parsing, so the scheme check and the
        // intent both use the final URL.
        val url = if (isAliPay) rawUrl.withAliPayCallback() else rawUrl
        val uri = runCatching { Uri.parse(url) }.getOrNull()
        // A URL with no scheme, such as "pay/123", cannot resolve to an app or browser, so it is
        // rejected.
        if (uri?.scheme.isNullOrBlank()) {
            return failed(
                if (isAliPay) "invalid_alipay_payload" else "invalid_external_payload",
                "支付地址无效",
            )
        }

        return try {
            // ACTION_VIEW lets the system choose the app that handles the URI scheme. If no
            // handler exists, the exception below reports it.
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            handedOff()
        } catch (e: Exception) {
            failed(
                if (isAliPay) "open_alipay_failed" else "open_external_failed",
                if (isAliPay) "无法打开支付宝" else "无法打开外部支付应用",
            )
        }
    }

    private fun String.withAliPayCallback(): String {
        val placeholderMatcher = Regex("([?&]thirdPartSchema=)(?=&|$)")
        if (placeholderMatcher.containsMatchIn(this)) {
            return placeholderMatcher.replace(this) { match ->
                "${match.groupValues[1]}$ALIPAY_CALLBACK_SCHEME"
            }
        }
        // An existing non-empty value, matched in any letter case, is kept as is.
        if (Regex("[?&]thirdPartSchema=[^&]+", RegexOption.IGNORE_CASE).containsMatchIn(this)) return this
        val separator = if (contains('?')) '&' else '?'
        return "$this${separator}thirdPartSchema=$ALIPAY_CALLBACK_SCHEME"
    }

    private fun handedOff(message: String = "已唤起支付"): Map<String, Any> {
        return mapOf(
            "status" to "pending",
            "code" to "payment_handed_off",
            "message" to message,
            "payload" to emptyMap<String, Any>(),
        )
    }

    private fun failed(code: String, message: String): Map<String, Any> {
        return mapOf(
            "status" to "failed",
            "code" to code,
            "message" to message,
            "payload" to emptyMap<String, Any>(),
        )
    }

    /**
     * Values are stringified and trimmed, and a missing key gives "". Callers can therefore test
     * only `isBlank`.
     */
    private fun Map<*, *>.string(key: String): String {
        return this[key]?.toString()?.trim().orEmpty()
    }

    /**
     * The first key with a non-empty value wins. For {"appid": " ", "appId": "x"}, the result is
     * "x", because the first value trims to "".
     */
    private fun Map<*, *>.firstString(vararg keys: String): String {
        return keys.firstNotNullOfOrNull { key -> string(key).takeIf { it.isNotEmpty() } }.orEmpty()
    }

    private fun Map<*, *>.int(key: String, fallback: Int): Int {
        return when (val value = this[key]) {
            is Number -> value.toInt()
            null -> fallback
            else -> value.toString().toIntOrNull() ?: fallback
        }
    }
}
