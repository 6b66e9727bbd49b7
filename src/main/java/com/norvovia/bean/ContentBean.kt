package com.norvovia.bean

/**
 * 组件内容区设置。
 */
data class ContentBean @JvmOverloads constructor(
    val borderStyle: String? = null,
    val roundRadius: Int? = null,
)
