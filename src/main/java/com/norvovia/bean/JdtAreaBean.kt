package com.norvovia.bean

/**
 * Jdt 地区：筛选值与名称。
 */
data class JdtAreaBean @JvmOverloads constructor(
    val value: Int? = null,
    val label: String? = null,
)
