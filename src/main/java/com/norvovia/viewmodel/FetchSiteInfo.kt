/*
 * Looks up live room info by id with isMinePage set to "1", returning null if the request throws
 * or reports failure.
 */
package com.norvovia.viewmodel

import com.norvovia.api.HomeManager
import com.norvovia.bean.LiveRoomInfoBean

internal suspend fun fetchSiteInfo(liveId: String): LiveRoomInfoBean? {
    val params = hashMapOf(
        "zbid" to liveId,
        "isMinePage" to "1",
    )
    val response = runCatching { HomeManager.getSiteInfoById(params) }.getOrNull()
    val base = response?.takeIf { it.isSuccess }
    return base?.dataBean
}
