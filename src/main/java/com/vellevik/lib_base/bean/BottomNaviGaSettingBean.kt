package com.vellevik.lib_base.bean

/**
 * Whether the bottom navigation comes from the local decoration (true) or the server menu, and
 * the message tab's link.
 */
data class BottomNaviGaSettingBean(
    val openDecoration: Boolean = false,
    val messageLink: String? = null,
    /** 1: the home tab is native */
    val isNative: Int? = null,
    /** 1: the mine tab is native */
    val personalCenterIsNative: Int? = null,
    val shopUrl: String? = null,
)
