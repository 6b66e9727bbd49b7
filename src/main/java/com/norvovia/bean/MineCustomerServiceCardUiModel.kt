package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * 专属客服名片。displayPhone 为空时调用方改取私域引流名片。
 */
@Immutable
data class MineCustomerServiceCardUiModel @JvmOverloads constructor(
    val name: String = "",
    val avatar: String = "",
    val displayPhone: String = "",
    val wechatId: String = "",
    val qrCodeUrl: String = "",
    val description: String = "",
)
