package com.norvovia.utils

import java.io.InputStream

/**
 * web_cache_config.json 中的一条缓存规则：url（完整或前缀）对应 assets 内的本地文件
 */
data class CacheRule(
    val urlPattern: String = "",
    val localPath: String = "",
    val mimeType: String = "text/plain",
    val encoding: String = "UTF-8"
)

/** 命中缓存时的本地资源，inputStream 由使用方关闭 */
class CacheResult(
    val inputStream: InputStream,
    val mimeType: String,
    val encoding: String
)
