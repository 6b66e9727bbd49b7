package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * 门店绑定卡。
 */
@Immutable
data class MineStoreBindCardUiModel(
    val showBindStore: Boolean,
    val storeInfo: MineStoreInfoUiModel,
)
