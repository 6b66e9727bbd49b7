package com.norvovia.bean

/**
 * 加入 Jdt 的结果。
 */
data class JoinJdtBean @JvmOverloads constructor(
    val success: Boolean? = null,
)
