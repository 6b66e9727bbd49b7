package com.vellevik.lib_base.bean

/** A cookie a page asked the app to set on its WebViews. */
data class CustomCookiesBean(val key: String = "", val value: String = "")
