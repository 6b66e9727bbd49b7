package com.norvovia.bean

/**
 * Jdt 项目列表的一项。
 */
data class recordsBean @JvmOverloads constructor(
    val name: String? = null,
    val desc: String? = null,
    val categoryName: String? = null,
    val coverImgList: List<String>? = null,
    val tagList: List<String>? = null,
    val detailRedirectUrl: String? = null,
)
