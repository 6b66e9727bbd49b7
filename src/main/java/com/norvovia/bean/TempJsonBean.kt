package com.norvovia.bean

/**
 * 首页模板中的一个组件。
 */
data class TempJsonBean @JvmOverloads constructor(
    val id: String? = null,
    val type: String? = null,
    val name: String? = null,
    val title: String? = null,
    val guid: String? = null,
    val newCover: String? = null,
    val data: DataBean? = null,
)
