package com.norvovia.bean

/**
 * upgrade_version 的返回。upgradeStatus 为 2 时强制更新。
 */
data class UpdateVersionEntity @JvmOverloads constructor(
    val upgradeStatus: Int? = null,
    val detail: Detail? = null,
) {
    /**
     * 新版本的说明、下载地址和审核标记。
     */
    data class Detail @JvmOverloads constructor(
        val version: String? = null,
        val renewContent: String? = null,
        val renewAddress: String? = null,
        val updateReminder: Int? = null,
        val auditVersion: Boolean? = null,
    )
}
