package com.norvovia.bean

/**
 * 积分基础设置：积分名称。
 */
data class IntegralBasicBean @JvmOverloads constructor(
    val title: String? = null,
)
