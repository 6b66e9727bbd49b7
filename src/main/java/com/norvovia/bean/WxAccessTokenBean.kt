package com.norvovia.bean

/**
 * 微信 sns/oauth2/access_token 的返回（出错时只有 errcode、errmsg）。
 */
data class WxAccessTokenBean @JvmOverloads constructor(
    val access_token: String? = null,
    val expires_in: Int? = null,
    val refresh_token: String? = null,
    val openid: String? = null,
    val scope: String? = null,
    val unionid: String? = null,
    val errcode: Int? = null,
    val errmsg: String? = null,
)
