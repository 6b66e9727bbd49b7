package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * 跟进人与门店信息卡。
 */
@Immutable
data class MineHealthFollowInfoUiModel(
    val showAgentInfo: Boolean,
    val agentText: String,
    val showAgentPhone: Boolean,
    val agentPhone: String,
    val showStoreInfo: Boolean,
    val storeName: String,
    val storeAddress: String,
)
