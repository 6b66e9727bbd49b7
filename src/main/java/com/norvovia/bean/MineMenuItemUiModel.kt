package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * 菜单的一项。映射器填 type/title/图标/badgeText，预览填 order/name/badge。
 */
@Immutable
data class MineMenuItemUiModel @JvmOverloads constructor(
    val id: String,
    val destination: MineDestination,
    val type: Int = 0,
    val title: String = "",
    val name: String = title,
    val order: Int = 0,
    val iconRes: Int = 0,
    val lineTopIconRes: Int = 0,
    val badgeText: String = "",
    val badge: String? = badgeText.ifBlank { null },
)
