package com.vellevik.lib_base.bean

/** The shop (live room) switched to, and whether its mall is open. */
data class ShopSwitchBean(
    val mallOpen: Boolean = false,
    val id: String? = null,
    val name: String? = null,
    val logoImg: String? = null,
    var mallUrl: String? = null,
)
