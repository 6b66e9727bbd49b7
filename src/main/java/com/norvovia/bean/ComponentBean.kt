package com.norvovia.bean

/**
 * 组件外框设置。
 */
data class ComponentBean @JvmOverloads constructor(
    val comBgStyle: String? = null,
    val comBgRadius: Int? = null,
    val bgColor: String? = null,
    val comBgConfig: ComBgConfigBean? = null,
    val marginTop: Int? = null,
    val marginBottom: Int? = null,
    val paddingH: Int? = null,
    val paddingW: Int? = null,
)
