package com.norvovia.bean

/**
 * 首页模板的用户信息。
 */
data class NativeUserInfoBean @JvmOverloads constructor(
    val roleId: String? = null,
    val isFocus: Boolean? = null,
)
