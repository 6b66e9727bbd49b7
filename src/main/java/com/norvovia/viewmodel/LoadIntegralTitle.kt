/*
 * Gets the points title for this live id when points are shown, or null if they are hidden or the
 * call fails.
 */
package com.norvovia.viewmodel

import com.norvovia.api.HomeManager
import com.norvovia.viewmodel.MineViewDataMapper

internal suspend fun loadIntegralTitle(
    menu: MineViewDataMapper.MenuConfig,
    liveId: String,
): String? {
    if (!menu.showPoints) return null

    return runCatching {
        HomeManager.getIntegralBasic(hashMapOf("zbId" to liveId))
    }.getOrNull()
        ?.takeIf { it.isSuccess }
        ?.dataBean
        ?.title
}
