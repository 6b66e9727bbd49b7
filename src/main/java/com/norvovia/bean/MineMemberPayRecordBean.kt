package com.norvovia.bean

/**
 * 会员付费记录的一项，payAmount 以分计。
 */
data class MineMemberPayRecordBean @JvmOverloads constructor(
    val orderId: String? = null,
    val payAmount: Long? = null,
    val payTime: String? = null,
    val payMode: Int? = null,
)
