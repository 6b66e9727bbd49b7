package com.norvovia.bean

/**
 * 站点的直播设置。enableGray 为 "1" 时原生首页整页置灰。
 */
data class LiveSetBean @JvmOverloads constructor(
    val enableGray: String? = null,
)
