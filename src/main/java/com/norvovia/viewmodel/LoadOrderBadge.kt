package com.norvovia.viewmodel

import com.norvovia.api.MineManager
import com.norvovia.bean.MineOrderBadgeBean

/**
 * Fetches the order count badges; skipped when liveId is 75999.
 */
internal suspend fun loadOrderBadge(liveId: String): MineOrderBadgeBean? {
    if (liveId == "75999") return null
    // A thrown error, a non-success result and a null dataBean all return null, same as the skip.
    val result =
        runCatching { MineManager.getOrderListCount(liveId) }.getOrNull()

    if (result != null && result.isSuccess()) {
        return result.dataBean
    }
    return null
}
