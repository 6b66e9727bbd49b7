package com.norvovia.bean

/**
 * 组件背景：纯色、图片或渐变。
 */
data class ComBgConfigBean @JvmOverloads constructor(
    val type: String? = null,
    val color: String? = null,
    val imageUrl: String? = null,
    val startColor: String? = null,
    val endColor: String? = null,
    val angle: Int? = null,
)
