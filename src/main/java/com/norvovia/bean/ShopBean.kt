package com.norvovia.bean

/**
 * 商品列表的一项。
 */
data class ShopBean @JvmOverloads constructor(
    val id: String? = null,
    val storeDisplay: Boolean? = null,
)
