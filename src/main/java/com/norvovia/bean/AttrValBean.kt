package com.norvovia.bean

/**
 * 站点属性值 attrval 中的颜色。
 */
data class AttrValBean @JvmOverloads constructor(
    val color: String? = null,
)
