package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * 菜单的一项。映射器填 type/title/图标/badgeText，预览填 order/name/badge；title 缺省取 name，
 * badge 缺省取非空的 badgeText。
 */
@Immutable
data class MineMenuItemUiModel @JvmOverloads constructor(
    val id: String,
    val destination: MineDestination,
    val type: Int = 0,
    val name: String = "",
    val title: String = name,
    val order: Int = 0,
    val iconRes: Int? = null,
    val lineTopIconRes: Int? = null,
    val badgeText: String = "",
    val badge: String? = badgeText.ifBlank { null },
)
