/*
 * Holds the startup values handed to a Flutter entry point and flattens them into a Map through
 * toMap. Nested flavor and cookie objects supply their own toMap results, while the room info goes
 * through a Gson JSON round trip.
 */
package com.norvovia.flutter.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellevik.lib_base.bean.ShopSwitchBean

/**
 * Flutter入口上下文数据类
 *
 * 包含应用配置、Cookie 信息、房间信息等数据，通过 [toMap] 转换为 Map 结构
 */
data class FlutterBootstrapContext(
    val schemaVersion: Int,
    val appName: String,
    val source: String,
    val locale: String,
    val themeColor: String,
    val authState: String,
    val apiBaseUrl: String,
    val route: String,
    val useDemoData: Boolean,
    val commonHeaders: Map<String, String>,
    val flavorConfig: FlutterFlavorConfig,
    // ========== Cookie 信息 ==========
    val cookieBean: FlutterCookieBean?,
    // ========== 房间信息 ==========
    val roomInfo: ShopSwitchBean? = null
) {
    /**
     * The constructor has no default for schemaVersion, so callers must pass this constant
     * themselves.
     */
    companion object {
        /**
         * 当前数据结构版本号
         */
        const val CURRENT_SCHEMA_VERSION = 2
    }

    /**
     * Keys match the property names, and a null cookieBean or roomInfo still keeps its key with a
     * null value.
     */
    fun toMap(): Map<String, Any?> {
        // Gson reads JSON numbers inside an untyped Map as Double, so an integer field in roomInfo
        // such as 5 comes back as 5.0.
        return mapOf(
            "schemaVersion" to schemaVersion,
            "appName" to appName,
            "source" to source,
            "locale" to locale,
            "themeColor" to themeColor,
            "authState" to authState,
            "apiBaseUrl" to apiBaseUrl,
            "route" to route,
            "useDemoData" to useDemoData,
            "commonHeaders" to commonHeaders,
            "flavorConfig" to flavorConfig.toMap(),
            "cookieBean" to cookieBean?.toMap(),
            // 房间信息经 JSON 往返转换为 Map
            "roomInfo" to roomInfo?.let { Gson().fromJson<Map<String, Any>>(Gson().toJson(it), object : TypeToken<Map<String, Any>>() {}.type) }
        )
    }
}
