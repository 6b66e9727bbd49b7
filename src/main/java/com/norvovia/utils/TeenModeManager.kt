/*
 * Keeps the teen mode switch and its password in preferences, reading and writing them on each
 * property access with no cached copy. The topic check returns the switch as it is.
 */
package com.norvovia.utils

import com.vellevik.lib_base.utils.PreferenceUtils

/**
 * 青少年模式：开关与密码保存在本地，开启后不允许查看话题直播
 */
object TeenModeManager {
    private const val KEY_ENABLED = "teen_mode_enabled"
    private const val KEY_PASSWORD = "teen_mode_password"

    var isTeenModeEnabled: Boolean
        get() = PreferenceUtils.getBoolean(KEY_ENABLED, false)
        set(value) = PreferenceUtils.putBoolean(KEY_ENABLED, value)

    /** 开关青少年模式时设置的密码，未设置时为空 */
    var password: String
        get() = PreferenceUtils.getString(KEY_PASSWORD, "")
        set(value) = PreferenceUtils.putString(KEY_PASSWORD, value)

    /**
     * Compares the input with the stored password by exact string equality.
     */
    fun verifyPassword(input: String): Boolean = input == password

    /** 是否拦截话题页（青少年模式开启时拦截） */
    fun isTopicShow(): Boolean = isTeenModeEnabled

    /**
     * The JvmName keeps this getter's JVM name from clashing with the isTopicShow() function,
     * which has the same signature.
     */
    val isTopicShow: Boolean
        @JvmName("topicShowValue") get() = isTopicShow()
}
