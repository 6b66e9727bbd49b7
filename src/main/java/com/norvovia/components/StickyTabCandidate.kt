package com.norvovia.components

/**
 * 粘性Tab测量结果候选数据
 */
internal data class StickyTabCandidate(
    val key: String,
    val tabBarY: Float,
    val componentBottomY: Float,
    val order: Int,
)
