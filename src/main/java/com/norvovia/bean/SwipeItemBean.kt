package com.norvovia.bean

/**
 * 轮播容器（type 53）的一页：海报图与其中的组件。
 */
data class SwipeItemBean @JvmOverloads constructor(
    val imgUrl: String? = null,
    val list: List<TempJsonBean>? = null,
)
