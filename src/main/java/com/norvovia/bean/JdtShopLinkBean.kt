package com.norvovia.bean

/**
 * Jdt 商城链接：搜索页和客服页地址。
 */
data class JdtShopLinkBean @JvmOverloads constructor(
    val search: String? = null,
    val customerService53Url: String? = null,
)
