/*
 * Gathers string helpers used when loading pages into a WebView. They add or replace query
 * parameters, swap the host for a fallback domain, and build a cache key without volatile
 * parameters. Other helpers recognize payment, login-error and topic pages by substrings or
 * regexes. Several rewriters share insertQueryParam, which overwrites an existing value or inserts
 * the parameter right after '?'. The object also holds the user-agent suffix, the mutable orderId
 * and channel, and small helpers for dp conversion, posting an event and checking for an installed
 * package.
 */
package com.norvovia.utils

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.util.TypedValue
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import java.net.URI

object WebViewConfig {
    const val MINE_INDEX = "/mine/index"
    const val HIDE_MAIN_BOTTOM_MENU = " hideMainBottomMenu "
    var orderId: String? = null
    var channel: String? = AppInitUtils.getUMChannelName()
   /**
    * Built once, when the object first initializes, from the channel value at that moment, so
    * later changes to channel do not reach it. AppContextHolder must already hold a context by
    * then.
    */
   val webUA = " Acme/miniAppPayment acmeApp navigator.userAgent InAppPay zhiboApp isTopicPage ${AppContextHolder.getContext().packageName} webchatPay/YOUR_WECHAT_APP_ID shiguangyuejiApp zz${channel} haveShortVideo SupportPullDownRefresh "
    private const val TAG = "WebViewConfig"
    /**
     * URLs containing ".html" are returned unchanged. Any other URL gets forceH5Play=1 added or
     * overwritten.
     */
    fun replaceforceH5PlayParam(url: String?): String {
        if (url.isNullOrEmpty()) return url ?: ""
        return if (!url.contains(".html")) {
            insertQueryParam(url, "forceH5Play", "1")
        } else {
            url
        }
    }

    fun replaceAppTpParam(url: String?): String {
        if (url.isNullOrEmpty()) return url ?: ""
        return if (!url.contains(".html")) {
            url
        } else {
            url
        }
    }

    /**
     * 使用备用域名替换URL中的域名，直接复用原始URL的path和query
     */
    const val FALLBACK_DOMAIN = "fallback.example"

    const val MAX_DNS_RETRY = 2

    fun replaceDomainForFallback(url: String?): String {
        if (url.isNullOrEmpty()) return url ?: ""
        return try {
            val uri = URI(url)
            val newUri =
                URI(uri.scheme, uri.userInfo, FALLBACK_DOMAIN, uri.port, uri.path, uri.query, uri.fragment)
            LogUtils2.i(TAG, "replaceDomainForFallback: $url -> $newUri")
            newUri.toString()
        } catch (e: Exception) {
            LogUtils2.i(TAG, "replaceDomainForFallback error: ${e.message}")
            url
        }
    }

    /**
     * @param queryParamName 参数名
     * @param queryParamValue 参数值
     * @return 插入参数后的URL
     */
    private fun insertQueryParam(url: String, queryParamName: String, queryParamValue: String): String {
        // The captured '?' or '&' is written back, so only the value changes: "a?x=1&debug=0"
        // becomes "a?x=1&debug=true".
        val queryParamRegex = Regex("([?&])$queryParamName=[^&#]*")
        return if (queryParamRegex.containsMatchIn(url)) {
            url.replace(queryParamRegex) { "${it.groupValues[1]}$queryParamName=$queryParamValue" }
        } else {
            // A new parameter goes directly after '?'. For example, "a?x=1" becomes
            // "a?forceH5Play=1&x=1", "a?" becomes "a?forceH5Play=1", and "a" becomes
            // "a?forceH5Play=1".
            val idx = url.indexOf('?')
            if (idx != -1) {
                val prefixEnd = idx + 1
                val prefix = url.substring(0, prefixEnd)
                val suffix = url.substring(prefixEnd)
                if (suffix.isEmpty() || suffix.startsWith("#")) {
                    "$prefix$queryParamName=$queryParamValue$suffix"
                } else if (suffix.startsWith("&")) {
                    "$prefix$queryParamName=$queryParamValue$suffix"
                } else {
                    "$prefix$queryParamName=$queryParamValue&$suffix"
                }
            } else {
                "$url?$queryParamName=$queryParamValue"
            }
        }
    }

    fun replaceFlutterParam(url: String?): String {
        if (url.isNullOrEmpty()) return url ?: ""
        return if (!url.contains(".html")) {
            // Same rule as replaceforceH5PlayParam: only non-".html" URLs get isFullter=1.
            insertQueryParam(url, "isFullter", "1")
        } else {
            url
        }
    }

    fun isYiBaoPayUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        // All four substrings must appear somewhere in the URL, in any order and in any part of
        // it.
        return (url.contains("merchantNo=") &&
                url.contains("parentMerchantNo=") &&
                url.contains("sign=") &&
                url.contains("orderId="))
    }

    /**
     * Converts using the display density and truncates toward zero, e.g. 10dp at density 2.75
     * gives 27.5, which becomes 27.
     */
    fun dp2px(context: Context, dp: Float) =TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        context.resources.displayMetrics
    ).toInt()

    fun goCenter() {
        EventBusHelper.post(MessageEvent<Any>(655377, "PersonalCenter"))
    }

    fun isLoginError(url: String): Boolean {
        if (url.isEmpty()) return false
        return url.contains("/login/error")
    }

    // 标识需要忽略的动态参数
    private val DYNAMIC_PARAMS = setOf("appTp", "t", "timestamp", "_t")

    /**
     * 获取去除动态参数后的核心URL（用于缓存key）
     * @param url 原始URL
     * @return 拼接过滤后默认缓存URL
     */
    fun getCoreUrl(url: String?): String? {
        if (url == null) return null
        try {
            val uri = Uri.parse(url)
            val builder: Uri.Builder = uri.buildUpon()
                .clearQuery()
            val queryNames = uri.queryParameterNames
                .filterNot { DYNAMIC_PARAMS.contains(it) }
                .sorted()
            for (name in queryNames) {
                // getQueryParameter returns the first decoded value of a name, so a repeated
                // parameter keeps only its first value in the key.
                val value = uri.getQueryParameter(name)
                builder.appendQueryParameter(name, value)
            }
            return builder.toString()
        } catch (e: Exception) {
            return url
        }
    }

    fun isTopicPageUrl(url: String): Boolean {
        //排除退款申请页面
        if (url.contains("/live/m/refund/applyshoprefund")) return false
        // All four patterns are searched. They are then tested in a fixed order: /live/page,
        // /v1-9/course/alive, /live/tvchat- and finally /dev/page. Because each group needs at
        // least one digit, any match returns true.
        val r1 = Regex("/dev/page/(\\d+)").find(url)
        val result1 = Regex("/live/page/(\\d+)").find(url)
        val result2 = Regex("/v[1-9]/course/alive/(\\d+)").find(url)
        val result3 = Regex("/live/tvchat-(\\d+)").find(url)
        if (result1 != null && result1.groupValues.size > 1) {
            return result1.groupValues[1].isNotEmpty()
        } else if (result2 != null && result2.groupValues.size > 1) {
            return result2.groupValues[1].isNotEmpty()
        } else if (result3 != null && result3.groupValues.size > 1) {
            return result3.groupValues[1].isNotEmpty()
        } else if (r1 != null && r1.groupValues.size > 1) {
            return r1.groupValues[1].isNotEmpty()
        }
        LogUtils2.logMessage("=======判断是否是话题链接========")
        return false
    }

    fun isDynamicallyChangeLayout (url: String?) : Boolean {
        if (url == null) return false
        return url.contains("/shopLink/certifySubmit")
    }

    fun getTopicIdByPageUrl(url: String): String {
        // Uses the same pattern order as isTopicPageUrl and returns the first digit run found,
        // e.g. "/live/page/123?x=1" gives "123". It returns "" when nothing matches.
        val r1 = Regex("/dev/page/(\\d+)").find(url)
        val result2 = Regex("/live/page/(\\d+)").find(url)
        val result3 = Regex("/v[1-9]/course/alive/(\\d+)").find(url)
        val result4 = Regex("/live/tvchat-(\\d+)").find(url)

        if (result2 != null && result2.groupValues.size > 1) {
            return result2.groupValues[1]
        } else if (result3 != null && result3.groupValues.size > 1) {
            return result3.groupValues[1]
        } else if (result4 != null && result4.groupValues.size > 1) {
            return result4.groupValues[1]
        } else if (r1 != null && r1.groupValues.size > 1) {
            return r1.groupValues[1]
        }
        LogUtils2.logMessage("=======判断是否是话题链接========")
        return ""
    }

    // 判断支付宝是否安装
    fun isAlipayInstalled(context: Context): Boolean {
        val packageManager = context.packageManager
        return try {
            // 获取支付宝的包信息
            packageManager.getPackageInfo("com.eg.android.AlipayGphone", PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 获取带debug参数的URL
     * 规则：审核包 或 未开启调试开关，不拼接debug参数
     */
    fun getDebugStr(url: String?): String {
        if (url.isNullOrEmpty()) return url ?: ""
        // 审核包或未开启调试，不拼接
        if (VzanSPUtils.isAuditVersion() || !VzanSPUtils.isDebugWebWithinDay) {
            return url
        }
        return insertQueryParam(url, "debug", "true")
    }
}
