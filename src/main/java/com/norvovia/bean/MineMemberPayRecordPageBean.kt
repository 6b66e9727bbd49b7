package com.norvovia.bean

/**
 * 会员付费记录分页。
 */
data class MineMemberPayRecordPageBean @JvmOverloads constructor(
    val rows: List<MineMemberPayRecordBean>? = null,
)
