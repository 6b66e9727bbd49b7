package com.norvovia.components

/**
 * 独播直播请求
 */
internal data class ExclusiveLiveRequest(
    /**
     * 请求参数
     */
    val params: Map<String, String>,

    /**
     * 是否需要发起请求
     */
    val shouldRequest: Boolean
)
