package com.vellevik.lib_base.bean

/** The app settings the server sends at start: splash, splash ad, login methods, logo. */
data class AppBasicSettingBean(
    val splashImage: String? = null,
    /** 1: splash ad unless the room is excluded, -1: always, other: none */
    val adOpen: Int = 0,
    /** comma-separated room ids that get no splash ad */
    val adExcludeZbId: String? = null,
    val loginMethod: Int = 0,
    val logo: String? = null,
    val topTabSwitchZbOpen: Int = 0,
)
