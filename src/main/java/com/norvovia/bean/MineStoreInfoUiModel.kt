package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * 绑定门店的名称、地址与电话。
 */
@Immutable
data class MineStoreInfoUiModel(
    val title: String,
    val address: String,
    val telephone: String,
)
