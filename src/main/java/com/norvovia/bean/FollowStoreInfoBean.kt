package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * <p>关注的店铺信息</p>
 *
 */
@Immutable
data class FollowStoreInfoBean @JvmOverloads constructor(
    /**
     * 关注的店铺名称
     */
    val title: String? = null,
    /**
     * 店铺地址
     */
    val address: String? = null,
    /**
     * 电话
     */
    val telephone: String? = null
)
