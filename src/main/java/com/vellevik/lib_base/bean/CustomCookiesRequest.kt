package com.vellevik.lib_base.bean

/** A page's request to add or delete custom cookies. */
data class CustomCookiesRequest(val type: String = "", val customCookies: List<CustomCookiesBean> = emptyList())
