/*
 * Turns Flutter requests for native screens into native actions. openNativePage picks a private
 * helper by the page string, and each helper reads what it needs from the request's untyped
 * params. Helpers then start a Flutter host page from a FlutterPageSpec, route an H5 path through
 * ComponentNavigator, or fire a system intent for share, dial or map. The scan flow runs in two
 * steps: a camera permission request, then a result launcher whose callback hands the scanned text
 * to ScanController.
 */
package com.norvovia.flutter.bridge

import tips.PermissionTip
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.controller.ComponentNavigator
import com.norvovia.controller.ScanController
import com.norvovia.flutter.model.FlutterNativePageRequest
import com.norvovia.flutter.model.FlutterPageSpec
import com.norvovia.flutter.navigation.FlutterHostActivity
import com.norvovia.utils.IntentUtils
import permissions.PermissionRequester
import kotlinx.coroutines.launch

/**
 * Invokes onClose from close(), and from requestLogin after the login screen is started.
 */
class FlutterBridgeHostDelegate(
    val activity: FragmentActivity,
    private val onClose: () -> Unit,
) {
    /**
     * Is registered in the constructor because AndroidX accepts registerForActivityResult only
     * before the activity is STARTED, so the delegate must be built early. A result without a
     * "scan_result" extra is ignored.
     */
    private val scanBindLauncher =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val scanResult = result.data?.getStringExtra("scan_result") ?: return@registerForActivityResult
            // Runs on lifecycleScope, so this work is cancelled if the activity is destroyed
            // first.
            activity.lifecycleScope.launch {
                ScanController.handle(scanResult, "0", LiveRoomNotificationUtils.getZbId() ?: "", activity)
            }
        }

    fun close() {
        onClose()
    }

    /**
     * Dispatches on the exact page string.
     */
    fun openNativePage(request: FlutterNativePageRequest) {
        LogUtils2.info("====request==" + request)
        when (request.page) {
            "navigate" -> navigate(request)
            PAGE_GOODS_DETAIL -> openGoodsDetail(request)
            "share" -> openShare(request)
            "goodsList" -> openGoodsList(request)
            "shop" -> openShop(request)
            "tel" -> openTel(request)
            "h5path" -> openH5Path(request)
            "h5" -> openH5(request)
            "orderList" -> openOrderList(request)
            "searchList" -> openSearchList(request)
            "scanBind" -> openScanBind()
            "refund" -> openRefund(request)
            "selfVerify" -> openSelfVerify()
            "openMap" -> openMap(request)
            "settings" -> openSettings()
            else -> {
                val url = request.params["url"] as? String
                if (url != null && url.isNotBlank()) {
                    openH5(request)
                } else {
                    ToastUtil.show("Flutter 请求打开未知原生页面：${request.page}")
                }
            }
        }
    }

    fun requestLogin(redirectRoute: String?) {
        // Returns at once when already logged in, so neither the login screen nor the close
        // happens.
        if (VzanSPUtils.isLoggedIn()) {
            return
        }

        IntentUtils.startLoginActivity(activity)
        // Closes only after the login activity has been started, so the host is dismissed behind
        // the login screen.
        close()
    }

    private fun openGoodsDetail(request: FlutterNativePageRequest) {
        // Accepts goodsId as any type, because stringParam stringifies and trims it, so 88 becomes
        // "88".
        val goodsId = request.params.stringParam("goodsId")
        if (goodsId.isEmpty()) {
            ToastUtil.show("商品参数错误")
            return
        }

        val params = linkedMapOf("goodsId" to goodsId)
        // Falls back to the lowercase "zbid" key only when "zbId" is missing or blank. The id is
        // forwarded as "zbid" and only when non-empty, so {goodsId: 88, zbid: "5"} yields
        // {goodsId: "88", zbid: "5"}.
        val zbId = request.params.stringParam("zbId").ifEmpty {
            request.params.stringParam("zbid")
        }
        zbId.takeIf { it.isNotEmpty() }?.let {
            params["zbid"] = it
        }

        activity.startActivity(
            FlutterHostActivity.createIntent(
                activity,
                FlutterPageSpec(
                    route = "/goods-detail",
                    source = "sortlist_goods",
                    params = params,
                )
            )
        )
    }

    /**
     * Maps each request key onto a navigator argument by safe cast, so a value of the wrong type
     * becomes null rather than failing. linkType may be any Number, and 3.0 becomes 3.
     */
    private fun navigate(request: FlutterNativePageRequest) {
        ComponentNavigator.navigateByExtendedType(
            context = activity,
            componentType = (request.params["linkType"] as? Number)?.toInt(),
            method = request.params["link"] as? String,
            jumpUrl = request.params["domainUrl"] as? String,
            jumpType = request.params["appId"] as? String,
            jumpOriId = request.params["appUsername"] as? String,
            goodsId = request.params["goodsId"] as? String,
            jumpOriName = request.params["generalizeShopId"] as? String,
            companyId = request.params["agt"] as? String
        )
    }

    private fun openFlutterPage(spec: FlutterPageSpec) {
        activity.startActivity(FlutterHostActivity.createIntent(activity, spec))
    }

    private fun openShare(request: FlutterNativePageRequest) {
        val url = request.params["url"] as? String ?: return
        if (url.isBlank()) {
            return
        }
        val shareText = listOf(
            request.params.stringParam("title"),
            request.params.stringParam("description")
        )
            .filter { it.isNotBlank() }
            .joinToString("\n")
            .takeIf { it.isNotBlank() }
            ?.let { "$it\n$url" }
            ?: url

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareText)
        }

        // Catches any exception from showing the chooser and shows a toast instead.
        try {
            activity.startActivity(Intent.createChooser(intent, "分享"))
        } catch (e: Exception) {
            ToastUtil.show("分享失败")
        }
    }

    private fun openGoodsList(request: FlutterNativePageRequest) {
        val route = request.params["route"] as? String ?: return
        if (route.isBlank()) {
            return
        }

        openFlutterPage(
            FlutterPageSpec(
                route = route,
                source = "sortlist_second",
                params = linkedMapOf<String, String?>().apply {
                    // Always puts these three keys, using an empty string when a value is absent.
                    put("classId", request.params.stringParam("classId"))
                    put("secondId", request.params.stringParam("secondId"))
                    put("zbId", request.params.stringParam("zbId"))
                    // Copies each display flag only when present and non-blank after toString,
                    // untrimmed. true becomes "true", and a Double 1.0 stays "1.0".
                    listOf(
                        "listStyle",
                        "openLivingStatus",
                        "showSubscript",
                        "showTag",
                        "showSubtitle",
                        "showStock",
                        "showPrice",
                        "showSubPrice",
                    ).forEach { key ->
                        request.params[key]?.let { rawValue ->
                            val stringValue = rawValue.toString()
                            if (stringValue.isNotBlank()) {
                                put(key, stringValue)
                            }
                        }
                    }
                }
            )
        )
    }

    /**
     * Requires a non-blank String route and passes no params.
     */
    private fun openShop(request: FlutterNativePageRequest) {
        val route = request.params["route"] as? String ?: return
        if (route.isBlank()) {
            return
        }

        openFlutterPage(
            FlutterPageSpec(
                route = route,
                source = "shop",
            )
        )
    }

    private fun openTel(request: FlutterNativePageRequest) {
        val phone = request.params.stringParam("phone")
        if (phone.isEmpty()) {
            ToastUtil.show("电话号码不能为空")
            return
        }

        try {
            // Uses ACTION_DIAL, which only opens the dialer with the number filled in and places
            // no call. The number is inserted into the tel: URI unencoded.
            activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        } catch (e: Exception) {
            ToastUtil.show("无法打开拨号界面")
        }
    }

    private fun openH5(request: FlutterNativePageRequest) {
        val url = request.params["url"] as? String ?: return
        if (url.isBlank()) {
            return
        }
        IntentUtils.startH5TopicLiveActivity(activity, url)
    }

    private fun openH5Path(request: FlutterNativePageRequest) {
        openH5RelativePath(request)
    }

    private fun openH5RelativePath(request: FlutterNativePageRequest) {
        // Is shared by "h5path" and "refund". The path is made to start with a slash, so "live/x"
        // becomes "/live/x" and "/live/x" is kept as is. It is then navigated with type -1 against
        // the stored domain url.
        val url = request.params["url"] as? String ?: return
        if (url.isBlank()) {
            return
        }
        val path = if (url.startsWith("/")) {
            url
        } else {
            "/$url"
        }
        ComponentNavigator.navigateByExtendedType(
            activity,
            -1,
            path,
            VzanSPUtils.getDomainUrl(),
        )
    }

    private fun openOrderList(request: FlutterNativePageRequest) {
        // Always sends both keys, which are empty strings when absent from the request.
        openFlutterPage(
            FlutterPageSpec(
                route = "/order",
                source = "order_list",
                params = mapOf(
                    "state" to request.params.stringParam("state"),
                    "isGetRelationUser" to request.params.stringParam("isGetRelationUser"),
                )
            )
        )
    }

    private fun openSearchList(request: FlutterNativePageRequest) {
        val route = request.params["route"] as? String ?: return
        if (route.isBlank()) {
            return
        }

        // Requires a non-blank String route, and sends keyword and zbId as strings that are empty
        // when absent.
        openFlutterPage(
            FlutterPageSpec(
                route = route,
                source = "search_list",
                params = mapOf(
                    "keyword" to request.params.stringParam("keyword"),
                    "zbId" to request.params.stringParam("zbId"),
                )
            )
        )
    }

    private fun openScanBind() {
        PermissionRequester.with(activity)
            .permission("android.permission.CAMERA")
            .rationale(PermissionTip(R.string.base_web_scan_permission_request))
            .callback { _, isAll ->
                if (!isAll) {
                    ToastUtil.show("需要相机权限才能扫码")
                    return@callback
                }
                scanBindLauncher.launch(IntentUtils.startQRCodeScan(activity))
            }
    }

    private fun openRefund(request: FlutterNativePageRequest) {
        openH5RelativePath(request)
    }

    private fun openSelfVerify() {
        // Builds the path from the current zbId, and a null id leaves "zbid=" empty while tpid and
        // the self-verification flag are fixed.
        val path = "/live/m/order/myorder?zbid=" + (LiveRoomNotificationUtils.getZbId() ?: "") + "&tpid=0&isSelfVerification=true"
        ComponentNavigator.navigateByExtendedType(
            activity,
            -1,
            path,
            VzanSPUtils.getDomainUrl(),
        )
    }

    private fun openMap(request: FlutterNativePageRequest) {
        // Returns silently unless both coordinates are Numbers.
        val latitude = (request.params["latitude"] as? Number)?.toDouble() ?: return
        val longitude = (request.params["longitude"] as? Number)?.toDouble() ?: return
        val name = request.params["name"] as? String ?: ""
        val address = request.params["address"] as? String ?: ""
        // Labels the pin with the name, or with the address when the name is blank.
        val label = name.ifBlank {
            address
        }
        // URI-encodes the label. Latitude 31.2, longitude 121.5 and label "X" give
        // "geo:31.2,121.5?q=31.2,121.5(X)".
        val mapUri = Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode(label)})")
        val mapIntent = Intent(Intent.ACTION_VIEW, mapUri)
        // Starts the intent only when some activity resolves it, and otherwise shows the toast
        // below.
        if (mapIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(mapIntent)
            return
        }

        ToastUtil.show("未检测到可用的地图应用")
    }

    private fun openSettings() {
        IntentUtils.startSoftwareSettingsActivity(activity)
    }

    /**
     * Returns a trimmed string for any value, and an empty string for a missing key or a null
     * value, so callers only test isEmpty. 42 becomes "42".
     */
    private fun Map<String, Any?>.stringParam(key: String): String {
        return this[key]?.toString()?.trim().orEmpty()
    }

    private companion object {
        /**
         * Is the only page key held in a constant, and openNativePage matches it exactly.
         */
        const val PAGE_GOODS_DETAIL = "flutterGoodsDetail"
    }
}
