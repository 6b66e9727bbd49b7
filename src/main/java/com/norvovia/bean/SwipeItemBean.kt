package com.norvovia.bean

/**
 * 轮播容器（type 53）的一页。
 */
data class SwipeItemBean @JvmOverloads constructor(
    val list: List<TempJsonBean>? = null,
)
