package com.norvovia.bean

/**
 * 积分活动的一项。
 */
data class PointsMallBean @JvmOverloads constructor(
    val id: String? = null,
)
