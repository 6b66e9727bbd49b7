package com.vellevik.lib_base.bean

/** Whether the bottom navigation comes from the local decoration (true) or the server menu. */
data class BottomNaviGaSettingBean(val openDecoration: Boolean = false)
