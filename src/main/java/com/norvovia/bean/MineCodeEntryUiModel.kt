package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * 头部码入口（提货码、券码）。
 */
@Immutable
data class MineCodeEntryUiModel(
    val id: String,
    val title: String,
    val iconName: String,
    val destination: MineDestination,
)
