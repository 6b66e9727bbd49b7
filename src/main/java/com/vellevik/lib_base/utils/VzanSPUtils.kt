/*
 * Keeps the app's persisted session and feature switches behind one singleton, with every value
 * read from and written to PreferenceUtils under a fixed key, so each getter reflects the latest
 * stored value. Login writes spread a CookieBean over many keys, and getCookieBean later
 * reassembles them. Structured values (app settings, message settings, custom cookies,
 * subscription times) are stored as Gson JSON strings and fall back to defaults when missing or
 * unparsable. Changes that screens must react to go out on loginUuidFlow, tbsFlow and
 * customCookiesState; each write happens before its emission, so collectors that re-read storage
 * see the new value. The alias block at the end exposes the same values under further names for
 * other callers.
 */
package com.vellevik.lib_base.utils

import android.os.Build
import android.content.Context
import android.text.TextUtils
import com.vellevik.lib_base.bean.AppBasicSettingBean
import com.vellevik.lib_base.bean.CookieBean
import com.vellevik.lib_base.bean.CustomCookiesBean
import com.vellevik.lib_base.bean.CustomCookiesRequest
import com.vellevik.lib_base.bean.MsgSettingBean
import java.util.Date
import java.util.UUID
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

object VzanSPUtils {

    /**
     * Prefix passed to the LogUtils2 calls in the custom-cookie code so those lines can be
     * filtered together.
     */
    const val TAG = "VzanSPUtils ==>"

    /**
     * True while the last stored debug timestamp is at most 86,400,000 ms (24 h) old; after
     * setDebugWebTime(false) the stored 0 makes the difference the full epoch time, so this reads
     * false.
     */
    @JvmStatic
    val isDebugWebWithinDay: Boolean
        get() = Date().time - PreferenceUtils.getLong("DEBUG_WEB_LAST_TIME_LONG", 0) <= 24 * 60 * 60 * 1000

    @JvmStatic
    fun setDebugWebTime(isAdd: Boolean) {
        // Writing 0 instead of removing the key keeps the reader's default path out of play; it
        // reads the same as "never opened".
        PreferenceUtils.putLong(
            "DEBUG_WEB_LAST_TIME_LONG",
            if (isAdd) Date().time else 0
        )
    }

    /**
     * Has no replay, so only collectors already active receive an emission; an emit with no
     * collector is dropped, and late subscribers must read the stored state themselves.
     */
    val loginUuidFlow: MutableSharedFlow<String> by lazy {
        MutableSharedFlow<String>()
    }

    //保存Authorization的值
    fun saveToken(token: String?) {
        // Copy into a var because the parameter cannot be reassigned while the prefix is stripped.
        var token2 = token
        if (!TextUtils.isEmpty(token2)) {
            LogUtils2.w("==========新的java接口调用时需要传token=======")
            // replace removes every "Bearer " occurrence, not only the leading one; for example
            // "Bearer abc" is stored as "abc". Null or empty input is stored unchanged.
            if (token2!!.startsWith("Bearer ")) {
                token2 = token2.replace("Bearer ", "")
            }
        }
        PreferenceUtils.putString("Token", token2)
    }

    //获取Authorization
    fun getToken(): String? {
        // The stored value may still carry the prefix if another writer used the "Token" key
        // directly, so it is stripped again on read; callers always get the bare token or "".
        val authorization = PreferenceUtils.getString("Token", "")
        if (!TextUtils.isEmpty(authorization) && authorization.startsWith("Bearer ")) {
            return authorization.replace("Bearer ", "")
        }
        return authorization
    }


    /**
     * Stores the whole bean as one JSON string; getAppBasicSetting is the only reader of this key
     * shown here.
     */
    fun saveAppBasicSetting(basicSettingBean: AppBasicSettingBean?) {
        val json: String = GsonUtils.toJsonString(basicSettingBean)
        PreferenceUtils.putString("KEY_APP_BASIC_SETTING", json)
    }

    /**
     * Never returns null: an empty stored string, a Gson parse failure, or JSON that parses to
     * null all give a fresh default AppBasicSettingBean.
     */
    fun getAppBasicSetting(): AppBasicSettingBean {
        val json: String = PreferenceUtils.getString("KEY_APP_BASIC_SETTING", "")
        if (json.isEmpty()) {
            return AppBasicSettingBean()
        }
        // The TypeToken fixes the target type for Gson; the ?: after the try also covers a literal
        // "null" JSON, which Gson turns into null without throwing.
        return try {
            val type = object : com.google.gson.reflect.TypeToken<AppBasicSettingBean>() {}.type
            GsonUtils.getGson().fromJson(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: AppBasicSettingBean()
    }

    /**
     * Either signal counts: the explicit flag set at login, or a non-empty "vz_uid" value.
     */
    fun isLoggedIn(): Boolean {
        return PreferenceUtils.getBoolean("is_login", false) || !TextUtils.isEmpty(
            PreferenceUtils.getString("vz_uid", "")
        )
    }

    fun getPhone(): String? {
        return PreferenceUtils.getString("vz_phone", "")
    }

    /**
     * Spreads the login result over individual keys; getCookieBean reads the same keys back, so a
     * key renamed here must be renamed there too.
     */
    fun saveWZANLoginSuccess(bean: CookieBean) {
        PreferenceUtils.putString("vz_key", bean.key)
        PreferenceUtils.putString("vz_domain", bean.domain)
        PreferenceUtils.putString("vz_id", bean.id)
        PreferenceUtils.putString("vz_encryid", bean.encryId)
        PreferenceUtils.putString("vz_nickname", bean.nickname)
        PreferenceUtils.putString("vz_headimgurl", bean.headimgurl)
        PreferenceUtils.putString("vz_openid", bean.openid)
        PreferenceUtils.putString("vz_unionid", bean.unionid)
        PreferenceUtils.putString("acc_uid", bean.acc_uid)
        PreferenceUtils.putString("vz_province", bean.province)
        PreferenceUtils.putString("vz_country", bean.country)
        PreferenceUtils.putString("vz_city", bean.city)
        PreferenceUtils.putString("vz_share_host", bean.domainUrl)
        PreferenceUtils.putString("vz_backstate_host", bean.serverUrl)
        PreferenceUtils.putString("vz_phone", bean.phone)
        PreferenceUtils.putBoolean("Has_Account", bean.hasAccount)
        PreferenceUtils.putString("Roles", bean.roles)
        // The flag is set after all profile fields so that isLoggedIn only turns true once those
        // fields are in storage.
        PreferenceUtils.putBoolean("is_login", true)
        // Goes through saveToken so the stored token never keeps the "Bearer " prefix.
        saveToken(bean.authorization)
        // Emitted last, after every write, so collectors that re-query this object read the new
        // login; a random UUID gives each notification a different value. A new unscoped coroutine
        // is started on each call.
        CoroutineScope(Dispatchers.Main).launch {
            loginUuidFlow.emit(UUID.randomUUID().toString())
        }
    }

    /**
     * Logs the user out by wiping the whole preference store, so every other setting kept in this
     * object also returns to its default afterwards.
     */
    fun clearLoginMessage(context: Context?) {
        PreferenceUtils.clear()
        // After the clear, "custom_cookies_data" falls back to "[]", so this publishes an empty
        // list; if the lazy flow had not been created yet, this line creates it first.
        customCookiesState.value = getCustomCookiesList()
        // Same login-change notification as after login, so observers can refresh to the
        // logged-out state.
        CoroutineScope(Dispatchers.Main).launch {
            loginUuidFlow.emit(UUID.randomUUID().toString())
        }
    }

    fun getUserId(): String {
        return PreferenceUtils.getString("vz_id", "")
    }

    fun getEncryId(): String {
        return PreferenceUtils.getString("vz_encryid", "")
    }

    fun getKey2(): String {
        return PreferenceUtils.getString("vz_key", "")
    }

    fun getNickname(): String {
        return PreferenceUtils.getString("vz_nickname", "")
    }

    /**
     * Backed by "vz_is_h5_full_screen", default false; the property form lets Kotlin callers write
     * h5FullScreen = true.
     */
    var h5FullScreen: Boolean
        get() = PreferenceUtils.getBoolean("vz_is_h5_full_screen", false)
        set(h5FullScreenOrientation) {
            PreferenceUtils.putBoolean(
                "vz_is_h5_full_screen",
                h5FullScreenOrientation
            )
        }



    /**
     * Same key as the h5Token property below; both paths write the one stored value.
     */
    fun setH5Token(token: String) {
        PreferenceUtils.putString("key_h5_token", token)
    }

    var h5Token: String
        get() = PreferenceUtils.getString(
            "key_h5_token",
            ""
        )
        /**
         * The property's setter would compile to setH5Token(String), the same JVM signature as the
         * function above, so it is renamed and simply forwards to that function.
         */
        @JvmName("h5TokenAssign") set(value) = setH5Token(value)

    fun setH5ZbId(zbId: String) {
        PreferenceUtils.putString("key_h5_zbid", zbId)
    }

    fun getH5ZbId(): String {
        return PreferenceUtils.getString("key_h5_zbid", "")
    }


    /**
     * 保存跳转h5登录页面参数
     * @param loginPath
     * @param zbId
     */
    fun setH5LoginPaths(loginPath: String?, zbId: String?) {
        // Both values are written together; h5LoginPath and getH5PathZbId read them back
        // separately.
        PreferenceUtils.putString("H5LoginPath", loginPath)
        PreferenceUtils.putString("H5_PATH_ZBID", zbId)
    }

    fun getH5PathZbId(): String {
        return PreferenceUtils.getString("H5_PATH_ZBID", "")
    }

    val h5LoginPath: String
        get() = PreferenceUtils.getString("H5LoginPath", "")

    var topicLoginPath: String?
        get() = PreferenceUtils.getString("TopicLoginPath", "")
        set(topicLoginPath) {
            PreferenceUtils.putString("TopicLoginPath", topicLoginPath)
        }

    fun hasInviteRelation(): Boolean {
        return PreferenceUtils.getBoolean("hasInviteRelation", false)
    }

    /**
     * 设置是否拥有邀请关系
     *
     * @param hasInviteRelation
     */
    fun setHasInviteRelation(hasInviteRelation: Boolean) {
        PreferenceUtils.putBoolean("hasInviteRelation", hasInviteRelation)
    }



    /**
     * Created on first access from whatever is stored at that moment. After that it changes only
     * through addCustomCookies and clearLoginMessage.
     */
    val customCookiesState: MutableStateFlow<List<CustomCookiesBean>> by lazy {
        // Seeded through getCustomCookiesList, so a corrupt stored value starts the flow with an
        // empty list rather than failing.
        MutableStateFlow<List<CustomCookiesBean>>(getCustomCookiesList())
    }

    /**
     * 获取存储自定义Cookies的JSON字符串
     * 格式: JSON数组字符串，包含CustomCookiesBean对象的数组
     */
    fun getCustomCookiesData(): String {
        // The "[]" default makes an absent key parse to an empty list instead of null.
        return PreferenceUtils.getString("custom_cookies_data", "[]")
    }

    /**
     * 获取自定义Cookies列表
     * @return 解析失败时返回空列表
     */
    fun getCustomCookiesList(): List<CustomCookiesBean> {
        // The stored JSON is logged on every read, including each call from addCustomCookies.
        val cookiesData = getCustomCookiesData()
        LogUtils2.i(TAG, "getCustomCookiesList = $cookiesData")
        return try {

            val typeBean = object : com.google.gson.reflect.TypeToken<ArrayList<CustomCookiesBean>>() {}.type
            // Parse failures are caught here and turned into null, so the outer catch only sees
            // other failures.
            val list: ArrayList<CustomCookiesBean>? = try {
                GsonUtils.getGson().fromJson(cookiesData, typeBean)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // Gson yields null for the JSON text "null"; both that and a parse failure end as an
            // empty list.
            list ?: arrayListOf<CustomCookiesBean>()
        } catch (e: Exception) {
            // Any failure outside the parse still ends in an empty list, so callers never need a
            // null check.
            LogUtils2.i(TAG, "解析CustomCookiesList失败: ${e.message}")
            arrayListOf<CustomCookiesBean>()
        }
    }

    /**
     * 保存自定义Cookies JSON数据
     * @param jsonData JSON格式的字符串数据，需要包含type字段（add/delete）和customCookies数组
     */
    fun addCustomCookies(jsonData: String?) {
        LogUtils2.d(TAG, "addCustomCookies json = $jsonData")
        // Null or "" input is ignored without touching storage or the flow.
        if (jsonData.isNullOrEmpty()) {
            return
        }

        // The outer try turns any failure during the update into a log line and a toast; storage
        // and the flow stay unchanged when it fails before the write.
        try {
            // 解析JSON数据
            val requestBodyBean : CustomCookiesRequest ? = try {
                // A malformed payload becomes null here and then exits through the emptiness check
                // below.
                GsonUtils.getGson().fromJson(jsonData, object : com.google.gson.reflect.TypeToken<CustomCookiesRequest>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            // A request with no cookies is rejected before the type check, so an empty request
            // never produces the type toast.
            if (requestBodyBean == null || requestBodyBean.customCookies.isEmpty()) {
                LogUtils2.d(TAG, "customCookies不能为空")
                return
            }

            // 验证type类型是否为add或delete
            val type = requestBodyBean.type.lowercase()
            // type was lowercased just above, so "ADD" or "Delete" are accepted; any other value
            // shows a toast and leaves the list untouched.
            if (type != "add" && type != "delete") {
                // type类型错误Toast提示
                ToastUtil.show("type类型错误，只能是add或delete")
                return
            }

            // 获取现有的Cookies列表
            val currentCookiesList = getCustomCookiesList().toMutableList()

            // 根据type进行相应操作
            when (type) {
                "add" -> {
                    // 添加或更新Cookies
                    requestBodyBean.customCookies.forEach { newCookie ->
                        if (newCookie.key.isNotEmpty()) {
                            // 检查是否已存在相同key的cookie
                            val existingIndex = currentCookiesList.indexOfFirst { it.key == newCookie.key }
                            // Key match is exact and case-sensitive. Example: stored [a=1],
                            // request add [a=2, b=3] gives [a=2, b=3]; a second entry with the
                            // same key in one request overwrites the first, and entries with an
                            // empty key are skipped.
                            if (existingIndex >= 0) {
                                // 更新已存在的cookie
                                currentCookiesList[existingIndex] = newCookie
                                LogUtils2.d(TAG, "更新cookie key = ${newCookie.key}, value = ${newCookie.value}")
                            } else {
                                // 添加新的cookie
                                currentCookiesList.add(newCookie)
                                LogUtils2.d(TAG, "添加cookie key = ${newCookie.key}, value = ${newCookie.value}")
                            }
                        }
                    }
                }
                "delete" -> {
                    // 删除Cookies
                    requestBodyBean.customCookies.forEach { cookieToDelete ->
                        if (cookieToDelete.key.isNotEmpty()) {
                            // removeIf drops every stored entry with that key, not just the first;
                            // a key that is not present is skipped silently.
                            val removed = currentCookiesList.removeIf { it.key == cookieToDelete.key }
                            if (removed) {
                                LogUtils2.d(TAG, "删除cookie key = ${cookieToDelete.key}")
                            }
                        }
                    }
                }
            }

            // 保存更新后的Cookies数据
            val updatedJson = GsonUtils.toJsonString(currentCookiesList)
            // Persisted before the flow is updated, so a collector that re-reads
            // getCustomCookiesList sees the same list it was handed.
            PreferenceUtils.putString("custom_cookies_data", updatedJson)

            // 更新StateFlow状态
            customCookiesState.value = currentCookiesList
            // On success the whole current list is logged, after the state change.
            LogUtils2.d(TAG, "addCustomCookies 成功，当前数据: $currentCookiesList")

        } catch (e: Exception) {
            // Failures are both logged and shown to the user with the exception message.
            LogUtils2.i(TAG, "addCustomCookies 失败 e = ${e.message}")
            ToastUtil.show("Cookie操作失败: ${e.message}")
        }
    }

    fun setNativeHome(nativeHome: Boolean) {
        PreferenceUtils.putBoolean("IsNativeHome", nativeHome)
    }

    fun isNativeHome(): Boolean {
        return PreferenceUtils.getBoolean("IsNativeHome", false)
    }

    fun isNativeMine(): Boolean {
        return PreferenceUtils.getBoolean("IsNativeMine", false)
    }

    fun getH5TopicLive(): String? {
        return PreferenceUtils.getString("h5_topic_live", "")
    }

    fun setH5TopicLive(channelId: String?) {
        PreferenceUtils.putString("h5_topic_live", channelId)
    }


    fun setNativeMine(nativeMine: Boolean) {
        PreferenceUtils.putBoolean("IsNativeMine", nativeMine)
    }

    fun getUnionId(): String {
        return PreferenceUtils.getString("vz_unionid", "")
    }

    fun setUid(unionId: String?) {
        PreferenceUtils.putString("vz_unionid", unionId)
        CoroutineScope(Dispatchers.Main).launch {
            loginUuidFlow.emit(UUID.randomUUID().toString())
        }
    }

    val isProtocolShownByMe: Boolean
        get() = PreferenceUtils.getBoolean("show_protocol", false)

    fun setProtocolShown() {
        PreferenceUtils.putBoolean("show_protocol", true)
    }

    /**
     * 保存订阅时间
     * @param zbId 直播间ID
     * @param timestamp 订阅时间戳
     */
    fun saveSubscriptionTime(zbId: String, timestamp: Long) {
        // The empty LinkedHashMap is only used when no map is stored yet; the first subscription
        // starts a new map.
        val data = getLongMap("LIVE_SUBSCRIPTION_TIME", LinkedHashMap())
        // A second save for the same zbId overwrites the earlier timestamp; other rooms' entries
        // are kept.
        data[zbId] = timestamp
        saveLongMap("LIVE_SUBSCRIPTION_TIME", data)
    }

    /**
     * 获取订阅时间
     * @param zbId 直播间ID
     * @return 订阅时间戳，如果未订阅则返回0
     */
    fun getSubscriptionTime(zbId: String): Long {
        // Reads the whole map each time; a missing or unparsable map behaves as empty.
        val data = getLongMap("LIVE_SUBSCRIPTION_TIME")
        // 0 stands for "no subscription stored" for this zbId.
        return data[zbId] ?: 0L
    }

    fun getDomainUrl(): String {
        return PreferenceUtils.getString("domainUrl", "https://wx.host.example")
    }

    fun setDomainUrl(domainUrl: String?) {
        PreferenceUtils.putString("domainUrl", domainUrl)
    }

    fun getTopicLoginPathZbId(): String {
        return PreferenceUtils.getString("TopicLoginPathZBID", "")
    }

    fun setTopicLoginPathZbId(topicLoginPathZbId: String?) {
        PreferenceUtils.putString("TopicLoginPathZBID", topicLoginPathZbId)
    }

    fun isAuditVersion(): Boolean {
        // When the key is unset the default comes from whether the literal contains "Prod"; it
        // does, so an unset flag reads as true.
        return PreferenceUtils.getBoolean("isAuditVersion", "sampleAppProd".contains("Prod"))
    }

    /**
     * The property getter would compile to isAuditVersion(), clashing with the function above, so
     * it is renamed and forwards to it.
     */
    val isAuditVersion: Boolean
        @JvmName("isAuditVersionValue") get() = isAuditVersion()

    fun setAuditVersion(isAudit:Boolean){
        PreferenceUtils.putBoolean("isAuditVersion", isAudit)
        // Called after the flag is written, so the stored value is already updated when
        // LiveRoomNotificationUtils.onAuditVersion runs.
        LiveRoomNotificationUtils.onAuditVersion()
    }

    //管理主页列表展示效果
    fun isManageHomeGridLayout(): Boolean {
        // Grid layout is the default when nothing has been stored.
        return PreferenceUtils.getBoolean("ManageHomeIsGridLayout",true)
    }
    fun setManageHomeGridLayout(isGridLayout:Boolean) {
        PreferenceUtils.putBoolean("ManageHomeIsGridLayout", isGridLayout)
    }

    fun getAgentEncryId(): String? {
        return PreferenceUtils.getString("agent_encryid","")
    }
    fun setAgentEncryId(agentEncryId: String?) {
        PreferenceUtils.putString("agent_encryid", agentEncryId)
    }


    /**
     * 是否允许使用原生播放器
     */
    var isUseNativePlayer: Boolean
        get() = PreferenceUtils.getBoolean("KEY_USE_NATIVE_PLAYER", false)
        set(value) {
            PreferenceUtils.putBoolean("KEY_USE_NATIVE_PLAYER", value)
        }

    var isWebViewUseLocalCache: Boolean
        get() = PreferenceUtils.getBoolean("KEY_WEBVIEW_USE_LOCAL_CACHE", false)
        set(value) {
            PreferenceUtils.putBoolean("KEY_WEBVIEW_USE_LOCAL_CACHE", value)
        }


    /**
     * Returns null when isLoggedIn is false, so callers must handle a logged-out state.
     */
    fun getCookieBean(): CookieBean? {
        if (!isLoggedIn()){
            return null
        }
        // Rebuilt from the keys saveWZANLoginSuccess wrote, except channelId, which is taken from
        // LiveRoomNotificationUtils, and authorization, which comes from getToken without the
        // "Bearer " prefix.
        return CookieBean(
            PreferenceUtils.getString("vz_id", ""),
            nickname = PreferenceUtils.getString("vz_nickname", ""),
            channelId = LiveRoomNotificationUtils.getChannelId(),
            headimgurl = PreferenceUtils.getString("vz_headimgurl", ""),
            key = PreferenceUtils.getString("vz_key", ""),
            domain = PreferenceUtils.getString("vz_domain", ""),
            encryId = PreferenceUtils.getString("vz_encryid", ""),
            openid = PreferenceUtils.getString("vz_openid", ""),
            unionid = PreferenceUtils.getString("vz_unionid", ""),
            province = PreferenceUtils.getString("vz_province", ""),
            country = PreferenceUtils.getString("vz_country", ""),
            city = PreferenceUtils.getString("vz_city", ""),
            acc_uid = PreferenceUtils.getString("acc_uid", ""),
            domainUrl = PreferenceUtils.getString("vz_share_host", ""),
            serverUrl = PreferenceUtils.getString("vz_backstate_host", ""),
            phone = PreferenceUtils.getString("vz_phone", ""),
            authorization = getToken(),
            roles = PreferenceUtils.getString("Roles", ""),
            hasAccount = PreferenceUtils.getBoolean("Has_Account", false)
        )
    }


    val isTbsWeb: Boolean
        get() = PreferenceUtils.getBoolean("WEB_TBS", false)

    /**
     * No replay: a collector that starts after openTBS only learns the current value by reading
     * isTbsWeb.
     */
    val tbsFlow: MutableSharedFlow<Boolean> by lazy {  MutableSharedFlow<Boolean>() }

    /**
     * 设置是否启用TBS内核
     * 调用此方法后会通过Flow通知监听者新值
     */
    fun openTBS(open: Boolean) {
        // The flag is written before the emission so listeners reacting to the event read the same
        // stored value.
        PreferenceUtils.putBoolean("WEB_TBS", open)

        // 使用Flow通知所有监听者这一变化
        CoroutineScope(Dispatchers.Main).launch {
            // A new unscoped coroutine on the main dispatcher is started for every call; emissions
            // with no active collector are lost.
            tbsFlow.emit(open)
        }
    }



    /**
     * Never returns null despite the nullable type: empty storage, a parse failure, a "null" JSON
     * value and any other exception each yield a default MsgSettingBean.
     */
    fun getMsgSetting(): MsgSettingBean? {
        return try {
            val msgSettings = PreferenceUtils.getString("MsgSetting", "")
            // This return exits getMsgSetting directly, skipping the parse.
            if (TextUtils.isEmpty(msgSettings)) {
                return MsgSettingBean()
            }
            // The inner catch turns a parse error into null so the ?: below supplies the default.
            try {
                GsonUtils.getGson().fromJson<MsgSettingBean>(
                    msgSettings,
                    object : com.google.gson.reflect.TypeToken<MsgSettingBean>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } ?: MsgSettingBean()
        } catch (e: Exception) {
            // Catches failures outside the parse, such as reading the preference.
            return MsgSettingBean()
        }
    }

    fun saveMsgSetting(settingBean: MsgSettingBean?) {
        try {

            // A serialization or write failure is caught with nothing else done, so the previously
            // stored setting stays as it was.
            val s = GsonUtils.toJsonString(settingBean)
            PreferenceUtils.putString("MsgSetting", s)
        } catch (e: Exception) {
        }
    }


    /**
     * 保存 Long 类型 Map 到 SharedPreferences，传 null 时删除该键
     * @param key 存储键名
     * @param map 要保存的 Map
     */
    fun saveLongMap(key: String, map: Map<String, Long>?) {
        // Null removes the key, so a later getLongMap returns its default instead of an old map.
        if (map == null) {
            PreferenceUtils.remove(key)
            return
        }
        // A serialization failure is only logged; the stored map keeps its previous content.
        try {
            val jsonString = GsonUtils.toJsonString(map)
            PreferenceUtils.putString(key, jsonString)
        } catch (e: Exception) {
            LogUtils2.w("保存Map数据失败: ${e.message}")
        }
    }

    /**
     * 从 SharedPreferences 获取 Long 类型 Map
     * @param key 存储键名
     * @param defaultValue 默认值（可选，默认为空 Map）
     * @return Map<String, Long> 结果
     */
    fun getLongMap(key: String, defaultValue: MutableMap<String, Long> = LinkedHashMap()): MutableMap<String, Long> {
        // defaultValue is created anew on each call that omits it, so returning it never shares
        // one map between callers.
        try {
            val jsonString = PreferenceUtils.getString(key, "")

            // An absent key returns the given default instance itself, so changes a caller makes
            // to it are saved only through saveLongMap.
            if (android.text.TextUtils.isEmpty(jsonString)) {
                return defaultValue
            }

            // 使用 Gson 将 JSON 字符串反序列化为 Map<String, Long>
            val type = object : com.google.gson.reflect.TypeToken<Map<String, Long>>() {}.type
            // The TypeToken for Map<String, Long> makes Gson read the values as Long rather than
            // Double.
            val map: MutableMap<String, Long>? = try {
                GsonUtils.getGson().fromJson<MutableMap<String, Long>>(jsonString, type)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // A "null" JSON value or a parse failure falls back to defaultValue.
            return map ?: defaultValue
        } catch (e: Exception) {
            LogUtils2.w("获取Map数据失败: ${e.message}")
            // Any other failure is logged and answered with the default, so callers never receive
            // null.
            return defaultValue
        }
    }


    // ---- The names other parts of the app read these values under ----
    val userId: String
        @JvmName("userIdValue") get() = getUserId()
    val encryId: String
        @JvmName("encryIdValue") get() = getEncryId()
    val key2: String
        @JvmName("key2Value") get() = getKey2()
    val token: String?
        @JvmName("tokenValue") get() = getToken()
    var agentEncryId: String?
        @JvmName("agentEncryIdValue") get() = getAgentEncryId()
        @JvmName("agentEncryIdAssign") set(value) = setAgentEncryId(value)
    var h5ZbId: String
        @JvmName("h5ZbIdValue") get() = getH5ZbId()
        @JvmName("h5ZbIdAssign") set(value) = setH5ZbId(value)
    val h5PathZbId: String
        @JvmName("h5PathZbIdValue") get() = getH5PathZbId()
    var h5TopicLive: String?
        @JvmName("h5TopicLiveValue") get() = getH5TopicLive()
        @JvmName("h5TopicLiveAssign") set(value) = setH5TopicLive(value)
    fun putH5TopicLive(value: String?) = setH5TopicLive(value)
    var topicLoginPathZbId: String
        @JvmName("topicLoginPathZbIdValue") get() = getTopicLoginPathZbId()
        @JvmName("topicLoginPathZbIdAssign") set(value) = setTopicLoginPathZbId(value)
    var domainUrl: String
        @JvmName("domainUrlValue") get() = getDomainUrl()
        @JvmName("domainUrlAssign") set(value) = setDomainUrl(value)
    val appBasicSetting: AppBasicSettingBean
        @JvmName("appBasicSettingValue") get() = getAppBasicSetting()
    fun getAppBasicSettingBean(): AppBasicSettingBean = getAppBasicSetting()
    fun saveLogin(bean: CookieBean) = saveWZANLoginSuccess(bean)
    fun getCookie(): CookieBean? = getCookieBean()
    fun setUnionId(unionId: String?) = setUid(unionId)
    fun getIsAuditVersion(): Boolean = isAuditVersion()
    fun getAuditVersion(): Boolean = isAuditVersion()
    val isH5FullScreen: Boolean
        @JvmName("isH5FullScreenValue") get() = h5FullScreen
    fun isH5FullScreen(): Boolean = h5FullScreen
    /**
     * Renamed on the JVM because the h5FullScreen property's setter already compiles to
     * setH5FullScreen(boolean).
     */
    @JvmName("setH5FullScreenValue") fun setH5FullScreen(fullScreen: Boolean) { h5FullScreen = fullScreen }
    val isWebTbs: Boolean
        @JvmName("isWebTbsValue") get() = isTbsWeb
    fun isWebTbs(): Boolean = isTbsWeb
    /**
     * The tbsFlow property's getter already compiles to getTbsFlow(), so this function gets
     * another JVM name; it returns the same flow instance.
     */
    @JvmName("getTbsFlowValue") fun getTbsFlow(): MutableSharedFlow<Boolean> = tbsFlow
    fun setTbsEnabled(open: Boolean) = openTBS(open)
    /**
     * The isWebViewUseLocalCache property's setter compiles to setWebViewUseLocalCache(boolean),
     * hence the different JVM name for this function.
     */
    @JvmName("setWebViewUseLocalCacheValue") fun setWebViewUseLocalCache(use: Boolean) { isWebViewUseLocalCache = use }
    fun getIsDebugWebWithinDay(): Boolean = isDebugWebWithinDay
    var manageHomeGridLayout: Boolean
        @JvmName("manageHomeGridLayoutValue") get() = isManageHomeGridLayout()
        @JvmName("manageHomeGridLayoutAssign") set(value) = setManageHomeGridLayout(value)
    val msgSetting: MsgSettingBean?
        @JvmName("msgSettingValue") get() = getMsgSetting()
    /**
     * Returns the same lazily created flow as customCookiesState, so the first read through either
     * name creates it from storage.
     */
    val customCookies: MutableStateFlow<List<CustomCookiesBean>>
        get() = customCookiesState
    val customCookiesData: String
        @JvmName("customCookiesDataValue") get() = getCustomCookiesData()
    fun isNativeHomeEnabled(): Boolean = isNativeHome()

    /** The cookie that carries the user id to the web pages: zbvz_userid=<id>. */
    val userIdCookieKey: String
        get() = "zbvz_userid"
    /**
     * Empty when no user id is stored, for example after clearLoginMessage.
     */
    val userIdCookieValue: String
        get() = getUserId()
    val zbId: String?
        get() = LiveRoomNotificationUtils.getZbId()
    /**
     * Built from the platform Build fields in the form "<brand> <model>, Android 14 (API 34)".
     */
    val deviceInfo: String
        get() = "${Build.BRAND} ${Build.MODEL}, Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"

    /** Whether the app's event logs are recorded and uploaded (on unless switched off). */
    fun getIsRecordLogEnabled(): Boolean = PreferenceUtils.getBoolean("KEY_RECORD_LOG_ENABLED", true)

    /** The debug switch: the web-debug window opened within the last day. */
    fun isDebugMode(): Boolean = isDebugWebWithinDay

    /**
     * Same check as isLoggedIn(), renamed on the JVM because the property getter would otherwise
     * clash with that function.
     */
    val isLoggedIn: Boolean
        @JvmName("isLoggedInValue") get() = isLoggedIn()

    /** Home looks for a new version on each start, except in review (audit) mode. */
    fun shouldCheckVersion(): Boolean = !isAuditVersion()
}
