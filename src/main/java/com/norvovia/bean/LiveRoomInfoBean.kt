package com.norvovia.bean

/**
 * Generalize/SiteInfoById 的返回。
 */
data class LiveRoomInfoBean @JvmOverloads constructor(
    val applyId: Int? = null,
    val isMemberShipLevel: Boolean? = null,
)
