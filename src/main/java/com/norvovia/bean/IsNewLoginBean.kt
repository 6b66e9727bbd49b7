package com.norvovia.bean

/**
 * IsNewLogin 的返回。
 */
data class IsNewLoginBean @JvmOverloads constructor(
    val isNewLogin: Boolean? = null,
)
