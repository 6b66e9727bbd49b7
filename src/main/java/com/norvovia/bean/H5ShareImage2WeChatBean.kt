package com.norvovia.bean

/**
 * 请求字段
 */
data class H5ShareImage2WeChatBean @JvmOverloads constructor(
    /**
     * 要分享的图片url
     */
    val imageUrl: String? = null
)
