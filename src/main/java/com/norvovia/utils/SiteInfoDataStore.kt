/*
 * Reads and writes site settings in a Preferences DataStore file named site_info. It holds the
 * site module info and the show-module map as Gson JSON, the theme colour, a health flag and
 * per-key agent-bind dates. Each read takes the first snapshot of store.data, and JSON that fails
 * to parse reads as null. init only picks the context; without it, the app context from
 * AppContextHolder is used. serverThemeColorQuery fetches a colour from the server but does not
 * save it.
 */
package com.norvovia.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.norvovia.api.HomeManager
import com.norvovia.bean.SiteInfoModuleBean
import kotlinx.coroutines.flow.first

/**
 * The delegate stays top-level so the process holds a single DataStore for this file; DataStore
 * does not allow two active instances on one file.
 */
private val Context.siteInfoDataStore: DataStore<Preferences> by preferencesDataStore(name = "site_info")

/**
 * 站点信息本地缓存：站点模块信息、主题色、每日代理绑定提示日期等
 */
object SiteInfoDataStore {
    private val KEY_SITE_INFO = stringPreferencesKey("site_info")
    private val KEY_THEME_COLOR = stringPreferencesKey("theme_color")
    private val KEY_ALL_SHOW_MODULE = stringPreferencesKey("all_show_module")
    private val KEY_IS_HEALTH = booleanPreferencesKey("is_health")
    private const val AGENT_BIND_SHOW_DATE = "agent_bind_show_date_"

    private var appContext: Context? = null

    private val store: DataStore<Preferences>
        get() = (appContext ?: AppContextHolder.getAppContext()).siteInfoDataStore

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    // first() returns the currently stored values and ends collection, so each call is a one-off
    // read.
    private suspend fun read(key: Preferences.Key<String>): String? = store.data.first()[key]

    suspend fun getSiteInfo(): SiteInfoModuleBean? =
        read(KEY_SITE_INFO)?.let { runCatching { Gson().fromJson(it, SiteInfoModuleBean::class.java) }.getOrNull() }

    suspend fun saveSiteInfo(info: SiteInfoModuleBean) {
        store.edit { it[KEY_SITE_INFO] = Gson().toJson(info) }
    }

    suspend fun getSiteName(): String = getSiteInfo()?.name.orEmpty()

    suspend fun getThemeColor(): String? = read(KEY_THEME_COLOR)

    suspend fun saveThemeColor(color: String) {
        store.edit { it[KEY_THEME_COLOR] = color }
    }

    /** 站点展示模块配置（模块 key → 配置 JSON），未缓存时为 null */
    suspend fun getAllShowModule(): Map<String, String>? = read(KEY_ALL_SHOW_MODULE)?.let {
        runCatching { Gson().fromJson<Map<String, String>>(it, object : TypeToken<Map<String, String>>() {}.type) }.getOrNull()
    }

    suspend fun isHealth(): Boolean = store.data.first()[KEY_IS_HEALTH] ?: false

    // Each key gets its own entry: key "42" is stored under agent_bind_show_date_42.
    suspend fun getAgentBindShowDate(key: String): String? = read(stringPreferencesKey(AGENT_BIND_SHOW_DATE + key))

    suspend fun saveAgentBindShowDate(key: String, date: String) {
        store.edit { it[stringPreferencesKey(AGENT_BIND_SHOW_DATE + key)] = date }
    }

    /** 向服务器查询当前直播间的主题色（站点属性 851 的 color），失败时为 null */
    suspend fun serverThemeColorQuery(): String? {
        val zbId = LiveRoomNotificationUtils.getZbId() ?: return null
        val response = HomeManager.getSiteAttributeValueCache(hashMapOf("zbid" to zbId, "type" to "851"))
        if (!response.isSuccess) return null
        val attrVal = response.dataBean?.attrval ?: return null
        return runCatching {
            // For an attrval of {"color":"#FF0000"} this gives #FF0000; non-object JSON, a missing
            // colour or a blank one gives null.
            JsonParser.parseString(attrVal).asJsonObject.get("color")?.asString
        }.getOrNull()?.takeIf { it.isNotBlank() }
    }
}
