package com.norvovia.bean

/**
 * 当前用户的跟进人（代理）与关注店铺信息。
 */
data class FollowInfoBean @JvmOverloads constructor(
    val agentId: String? = null,
    val agentName: String? = null,
    val agentCategoryId: String? = null,
    val followId: String? = null,
    val followShareId: String? = null,
    val followPhone: String? = null,
    val followStoreId: String? = null,
    val followStoreName: String? = null,
    val storeAddress: String? = null,
    val storeInfo: FollowStoreInfoBean? = null,
    val isAgent: Boolean? = null,
    val openStoreDirector: Boolean? = null,
    val openRegionDirector: Boolean? = null,
    val openCompanyDirector: Boolean? = null,
)
