package com.norvovia.bean

/**
 * 生意管家信息：认证状态、审核备注和入口链接。
 */
data class BusinessManagerInfoBean @JvmOverloads constructor(
    val status: String? = null,
    val auditRemark: String? = null,
    val jumpUrl: String? = null,
)
