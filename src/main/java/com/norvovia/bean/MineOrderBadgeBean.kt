package com.norvovia.bean

/**
 * 订单角标数量。
 */
data class MineOrderBadgeBean @JvmOverloads constructor(
    val unpaidOrder: Int? = null,
    val waitingOrder: Int? = null,
    val deliveryOrder: Int? = null,
)
