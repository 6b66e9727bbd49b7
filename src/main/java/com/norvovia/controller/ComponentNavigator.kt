/*
 * Routes a component tap, keyed by its numeric componentType, to one of four destinations: a
 * Flutter page through FlutterHostActivity, a WeChat mini program through the open SDK, the
 * private-domain traffic controller, or an H5 page. Any type that is not matched falls back to
 * joinUrl, which combines the base jumpUrl with method, and then to openH5Topic. The product,
 * search and topic helpers each build their own path and then use the same openH5Topic. Flutter
 * and H5 launches need an Activity context and do nothing without one. Topic and private-domain
 * work each start in a new IO coroutine scope on every call.
 */
package com.norvovia.controller

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.api.HomeManager
import com.norvovia.flutter.model.FlutterPageSpec
import com.norvovia.flutter.navigation.FlutterHostActivity
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.WebViewConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 组件统一跳转分发器
 *
 */
object ComponentNavigator {

    // ==================== 类型常量（componentType）====================

    const val TYPE_LIVE_INTRODUCE = 0
    const val TYPE_PRIVATE_DOMAIN_A = 7
    const val TYPE_PRIVATE_DOMAIN_B = 12

    const val TYPE_GOODS_DETAIL = 4
    const val TYPE_ORDER_LIST = 1000

    // 需要拉起原生小程序的 componentType
    val TOPIC_TYPES: Set<Int> = setOf(14)

    // ==================== 导航方法 ====================

    fun navigateByType(
        context: Context,
        componentType: Int?,
        method: String?,
        jumpUrl: String?,
        jumpOriName: String? = null,
        jumpType: String? = null,
        jumpOriId: String? = null,
    ) {
        LogUtils2.debug("" + componentType + "" + method)

        // The when has no subject because componentType is nullable; a null type matches none of
        // the conditions and reaches the H5 fallback.
        when {
            componentType == TYPE_LIVE_INTRODUCE -> {
                // no-op
            }

            // jumpOriName is passed as the zbid argument of triggerPrivateDomainTraffic, and
            // jumpUrl is passed as the domain URL.
            componentType == TYPE_PRIVATE_DOMAIN_A || componentType == TYPE_PRIVATE_DOMAIN_B -> {
                triggerPrivateDomainTraffic(context, jumpOriName, jumpUrl)
            }

            componentType in TOPIC_TYPES -> {
                launchMiniProgram(context, jumpType, jumpOriId, method)
            }

            else -> {
                val url = joinUrl(jumpUrl, method)
                openH5Topic(context, url)
            }
        }
    }

    // ==================== 扩展类型导航 ====================

    fun navigateByExtendedType(
        context: Context,
        componentType: Int?,
        method: String?,
        jumpUrl: String?,
        jumpType: String? = null,
        jumpOriId: String? = null,
        goodsId: String? = null,
        jumpOriName: String? = null,
        companyId: String? = null,
    ) {

        // A null componentType matches no branch here either, so it also ends in the H5 fallback.
        when (componentType) {
            TYPE_LIVE_INTRODUCE -> {
                // no-op
            }

            // Unlike navigateByType, the private-domain types trigger nothing on this path.
            TYPE_PRIVATE_DOMAIN_A, TYPE_PRIVATE_DOMAIN_B -> {
                // no-op
            }

            TYPE_GOODS_DETAIL -> {
                // A missing goodsId shows a tip and stops before any page is built.
                if (goodsId == null) {
                    ToastUtil.showTip("")
                    return
                }
                val arguments = mutableMapOf<String, Any>("goodsId" to goodsId)
                val zbid = LiveRoomNotificationUtils.getZbid()
                zbid?.takeIf { it.isNotEmpty() }?.let { arguments[""] = it }
                // Falls back to "0" when jumpOriName is null or empty.
                arguments["generalizeShopId"] = if (!jumpOriName.isNullOrEmpty()) jumpOriName else "0"
                companyId?.takeIf { it.isNotEmpty() }?.let { arguments[""] = it }
                // When method is non-empty it is also passed to the Flutter page as legacyUrl.
                method?.takeIf { it.isNotEmpty() }?.let { arguments["legacyUrl"] = it }
                val flutterArgs: Map<String, Any?> = arguments.toMap()
                LogUtils2.debug("============arguments==${flutterArgs}")
                // If the context is not an Activity, nothing is started and no message is shown.
                val activity = context as? Activity
                activity?.startActivity(
                    FlutterHostActivity.createIntent(
                        activity,
                        FlutterPageSpec(
                            route = "/goods-detail",
                            source = "sortlist_goods",
                            params = flutterArgs,
                        ),
                    ),
                )
            }

            TYPE_ORDER_LIST -> {
                val activity = context as? Activity
                activity?.startActivity(
                    FlutterHostActivity.createIntent(
                        activity,
                        FlutterPageSpec(
                            route = "/order",
                            source = "sortlist_order",
                        ),
                    ),
                )
            }

            in TOPIC_TYPES -> {
                launchMiniProgram(context, jumpType, jumpOriId, method)
            }

            else -> {
                val url = joinUrl(jumpUrl, method)
                openH5Topic(context, url)
            }
        }
    }

    fun navigateToProduct(context: Context, jumpUrl: String?, productId: String?) {
        // A null or blank productId returns before any URL is built.
        if (productId.isNullOrBlank()) return
        // The current time in milliseconds is appended directly after the product id. joinUrl
        // returns null when there is no base, and in that case nothing opens.
        val url = joinUrl(jumpUrl, "/live/product-$productId" + "" + System.currentTimeMillis())
            ?: return
        openH5Topic(context, url)
    }

    fun navigateToSearchList(
        context: Context,
        jumpUrl: String?,
        zbId: String? = null,
        companyId: String? = null,
        fromType: String? = null,
    ) {
        // 未传入时使用当前直播间的 zbid
        val resolvedZbId = zbId ?: LiveRoomNotificationUtils.getZbid()
        // The fallback to the current room's zbid happens only when zbId is null, so an explicitly
        // passed empty zbId is not replaced and makes the method return.
        if (jumpUrl.isNullOrBlank() || resolvedZbId.isNullOrBlank()) return
        val searchPath = "${jumpUrl.trimEnd(*charArrayOf())}/live/SearchList-$resolvedZbId"
        // The query parameters go through the Uri builder, so their values are encoded. For
        // example, zbid Z, companyId 12 and fromType home give
        // .../live/SearchList-Z?templateId=12&fromType=home.
        val uriBuilder = Uri.parse(searchPath).buildUpon()
        companyId?.takeIf { it.isNotBlank() }?.let {
            uriBuilder.appendQueryParameter("templateId", it)
        }
        fromType?.takeIf { it.isNotBlank() }?.let {
            uriBuilder.appendQueryParameter("fromType", it)
        }
        val url = uriBuilder.build().toString()
        openH5Topic(context, url)
    }

    fun navigateToTopic(
        context: Context,
        jumpUrl: String?,
        resourceId: String?,
        platformId: String? = null,
        type: Int? = null
    ) {
        // A null or blank resourceId returns before any coroutine is started.
        resourceId?.takeIf { it.isNotBlank() } ?: return

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The existence check runs only for a platformId that is non-blank and not "0". A
                // failed result shows its message and stops the navigation.
                if (!platformId.isNullOrBlank() && platformId != "0") {
                    val res = HomeManager.postTopicIsExist(jumpUrl, hashMapOf("" to platformId))
                    if (!res.isSuccess) {
                        ToastUtil.showToast(res.msg ?: "")
                        return@launch
                    }
                }
                // Type 0 opens the live introduction page. Any other value, including null, opens
                // the generic page path.
                val method = if (type == 0) "/live/LiveIntroduce-$resourceId" else "/live/page/$resourceId"
                val finalUrl = "$method" + "" + System.currentTimeMillis()
                val url = joinUrl(jumpUrl, finalUrl)
                if (url == null) return@launch
                openH5Topic(context, url)
            } catch (e: Exception) {
                LogUtils2.debug("navigateToTopicFromFlutter error: ${e.message}")
            }
        }
    }

    // ==================== 辅助方法 ====================

    private fun launchMiniProgram(context: Context, type: String?, id: String?, path: String?) {
        // Each missing value (type, id or path) shows a toast and returns before the SDK is
        // touched.
        if ("".isEmpty() && type.isNullOrEmpty()) {
            ToastUtil.showToast("")
            return
        }
        if (id.isNullOrEmpty()) {
            ToastUtil.showToast("")
            return
        }
        if (path.isNullOrEmpty()) {
            ToastUtil.showToast("")
            return
        }
        val api = WXAPIFactory.createWXAPI(context, "")
        LogUtils2.debug("=========")
        val req = WXLaunchMiniProgram.Req()
        req.userName = id                 // 小程序 id
        // The earlier check has already returned on an empty path, so this condition holds
        // whenever the method reaches it.
        if (path.isNotEmpty()) {
            req.path = path               // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }
        req.miniprogramType = 0           // 正式版
        api.sendReq(req)
    }

    fun openH5Topic(context: Context, url: String?) {
        // Returns silently when the url is blank or the context is not an Activity. Otherwise the
        // url is rewritten by WebViewConfig.replaceFlutterParam before the H5 activity starts.
        if (url.isNullOrBlank()) return
        val activity = context as? Activity ?: return
        val h5Url = WebViewConfig.replaceFlutterParam(url)
        IntentUtils.startH5TopicLiveActivity(activity, h5Url)
    }

    fun joinUrl(jumpUrl: String?, method: String?): String? {
        // Returns null for a blank method or a null base. A method that is already an absolute
        // http or https URL is returned unchanged, without the base.
        if (method.isNullOrBlank()) return null
        if (method.startsWith("http://") || method.startsWith("https://")) return method
        val base  = jumpUrl?.trimEnd(*charArrayOf()) ?: return null
        return if (method.startsWith("/")) "$base$method" else "$base/$method"
    }

    private fun triggerPrivateDomainTraffic(context: Context, zbid: String?, domainUrl: String?) {
        // Each call creates its own IO scope, and no reference to it is kept, so the work cannot
        // be cancelled from here.
        CoroutineScope(Dispatchers.IO).launch {
            PrivateDomainTrafficController.handleFocusUs(context, zbid, domainUrl)
        }
    }
}
