package com.vellevik.lib_base.bean

/** The signed-in user as the login answer gives it; saved field by field in VzanSPUtils. */
data class CookieBean(
    val id: String? = null,
    val nickname: String? = null,
    val channelId: String? = null,
    val headimgurl: String? = null,
    val key: String? = null,
    val domain: String? = null,
    val encryId: String? = null,
    val openid: String? = null,
    var unionid: String? = null,
    val province: String? = null,
    val country: String? = null,
    val city: String? = null,
    val acc_uid: String? = null,
    val domainUrl: String? = null,
    val serverUrl: String? = null,
    val phone: String? = null,
    val authorization: String? = null,
    val roles: String? = null,
    val hasAccount: Boolean = false,
    /** the phone number has several accounts to choose from */
    val allowMultiAccount: Boolean? = null,
    /** the login asks for WeChat authorization afterwards */
    val needWechatAuth: Boolean? = null,
    /** the WeChat authorization changed the user's profile, which is saved again */
    val needChangeUserInfo: Boolean? = null,
)
