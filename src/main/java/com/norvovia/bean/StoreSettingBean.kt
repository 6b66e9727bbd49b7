package com.norvovia.bean

/**
 * 店铺设置。
 */
data class StoreSettingBean @JvmOverloads constructor(
    val storeIsProtected: Boolean? = null,
)
