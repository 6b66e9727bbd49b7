package com.norvovia.bean

/**
 * 站点模块数据。
 */
data class SiteInfoModuleBean @JvmOverloads constructor(
    val name: String? = null,
    val roleId: String? = null,
    val httpsDomainUrl: String? = null,
    val liveSet: LiveSetBean? = null,
)
