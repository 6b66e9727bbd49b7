package com.norvovia.bean

/**
 * get_wx_token 的返回。
 */
data class WxTokenBean @JvmOverloads constructor(
    val token: String? = null,
)
