/*
 * Fetches the current user's points data as raw JSON, but only when the menu enables points.
 */
package com.norvovia.viewmodel

import com.google.gson.JsonElement
import com.norvovia.api.MineManager
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.viewmodel.MineViewDataMapper

internal suspend fun loadIntegralElement(
    menu: MineViewDataMapper.MenuConfig,
    liveId: String,
): JsonElement? {
    // Returns before any request when points are hidden.
    if (!menu.showPoints) return null

    // A thrown error or unsuccessful response becomes null.
    return runCatching {
        MineManager.getUserIntegral(VzanSPUtils.getUserId())
    }.getOrNull()
        ?.takeIf { it.isSuccess }
        ?.dataBean
}
