package com.norvovia.bean

/**
 * 私域引流设置：顾问的二维码、微信号、电话与文案。
 */
data class PrivateDomainTrafficSettingBean @JvmOverloads constructor(
    val qrCodeType: String? = null,
    val qrCodeUrl: String? = null,
    val pickImg: String? = null,
    val wechatId: String? = null,
    val userDesc: String? = null,
    val descTxt: String? = null,
    val saveInfo: String? = null,
    val phone: String? = null,
    val willChat: Int? = null,
)
