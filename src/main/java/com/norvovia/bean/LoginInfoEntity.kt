package com.norvovia.bean

import java.io.Serializable

/**
 * 微信 sns/userinfo 的返回（出错时只有 errcode、errmsg），整体作为 userinfo 发给服务端。
 */
data class LoginInfoEntity @JvmOverloads constructor(
    val openid: String? = null,
    val nickname: String? = null,
    val sex: Int? = null,
    val province: String? = null,
    val city: String? = null,
    val country: String? = null,
    val headimgurl: String? = null,
    val privilege: List<String>? = null,
    val unionid: String? = null,
    val errcode: Int? = null,
    val errmsg: String? = null,
) : Serializable
