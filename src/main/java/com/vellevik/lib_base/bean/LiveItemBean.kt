package com.vellevik.lib_base.bean

/** A live room in the user's recent list. */
data class LiveItemBean(val id: String? = null, val name: String? = null, val hImgUrl: String? = null)
