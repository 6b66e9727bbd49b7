package com.norvovia.bean

/**
 * 热修复版本检查的返回：补丁的基线版本、补丁版本和下载地址。
 */
data class TinkerUpdateInfo @JvmOverloads constructor(
    val baseVersion: String? = null,
    val patchVersion: String? = null,
    val patchFileUrl: String? = null,
)
