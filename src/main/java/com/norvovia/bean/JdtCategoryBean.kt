package com.norvovia.bean

/**
 * Jdt 项目分类：筛选值与名称。
 */
data class JdtCategoryBean @JvmOverloads constructor(
    val id: Int? = null,
    val name: String? = null,
)
