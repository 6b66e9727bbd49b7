/*
 * Fetches the live focus count for the stored user id, returning 0 whenever the call throws or
 * reports failure.
 */
package com.norvovia.viewmodel

import com.norvovia.api.MineManager
import com.vellevik.lib_base.utils.VzanSPUtils

internal suspend fun fetchLiveFocus(liveId: String): Int {
    val response = runCatching { MineManager.getUserLiveFocus(VzanSPUtils.getUserId()) }.getOrNull()
    val base = response?.takeIf { it.isSuccess }
    return base?.dataBean ?: 0
}
