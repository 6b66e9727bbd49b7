package com.norvovia.bean

/**
 * Jdt 项目分页列表。
 */
data class JdtProjectListBean @JvmOverloads constructor(
    val records: List<recordsBean>? = null,
)
