package com.norvovia.bean

/**
 * 请求字段
 */
data class H5ShareUrl2WeChatBean @JvmOverloads constructor(
    /**
     * 要分享的连接
     */
    val url: String? = null,

    /**
     * 分享的标题
     */
    val title: String? = null,

    /**
     * 分享的描述
     */
    val desc: String? = null,

    /**
     * 分享的图片信息url
     */
    val thumbUrl: String? = null
)
