package com.norvovia.bean

/**
 * CheckPhoneAuthSceneNonLive 的返回。
 */
data class CheckPhoneAuthDataBean @JvmOverloads constructor(
    val phone: String? = null,
)
