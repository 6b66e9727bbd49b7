package com.norvovia.bean

/**
 * 代理名片：姓名、头像、电话、微信号和二维码。
 */
data class AgentCardResponseBean @JvmOverloads constructor(
    val name: String? = null,
    val avatar: String? = null,
    val phone: String? = null,
    val wechatId: String? = null,
    val qrCodeUrl: String? = null,
)
