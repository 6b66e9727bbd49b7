package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * 会员卡：等级、有效期、升级条件与入口。isExpanded 起始为 expandedByDefault。
 */
@Immutable
data class MineMemberUiModel @JvmOverloads constructor(
    val isMember: Boolean,
    val title: String,
    val subTitle: String,
    val expirationTime: String,
    val createTime: String,
    val conditions: List<String>,
    val expandedByDefault: Boolean,
    val centerDestination: MineDestination,
    val privilegeDestination: MineDestination,
    val exclusiveName: String? = null,
    val exclusiveStyle: String? = null,
    val isExpanded: Boolean = expandedByDefault,
)
