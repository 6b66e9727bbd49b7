package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * 头部快捷入口（已购、优惠券、积分等）。
 */
@Immutable
data class MineQuickEntryUiModel @JvmOverloads constructor(
    val id: String,
    val title: String,
    val iconName: String,
    val destination: MineDestination,
    val badge: String? = null,
)
