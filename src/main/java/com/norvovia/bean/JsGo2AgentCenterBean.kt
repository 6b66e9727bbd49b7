package com.norvovia.bean

/**
 * H5 跳代理中心的参数。
 */
data class JsGo2AgentCenterBean @JvmOverloads constructor(
    val url: String? = null,
    val encryptedUid: String? = null,
)
