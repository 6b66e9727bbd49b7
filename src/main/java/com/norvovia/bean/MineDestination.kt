package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * 个人中心的一个跳转目标：id 与地址（H5 路由或外链）。
 */
@Immutable
data class MineDestination(
    val id: String,
    val url: String,
)
