package com.norvovia.bean

/**
 * 微信商家转账回调的扩展参数。
 */
data class ExtMsgBean @JvmOverloads constructor(
    val result: String? = null,
)
