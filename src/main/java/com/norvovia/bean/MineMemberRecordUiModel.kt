package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * 会员付费记录的一行。
 */
@Immutable
data class MineMemberRecordUiModel(
    val time: String,
    val amountText: String,
    val payModeText: String,
    val orderId: String,
)
