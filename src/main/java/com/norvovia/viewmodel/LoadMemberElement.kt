/*
 * Fetches the current user's member-level data as raw JSON, only when the menu shows membership.
 */
package com.norvovia.viewmodel

import com.google.gson.JsonElement
import com.norvovia.api.MineManager
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.viewmodel.MineViewDataMapper

internal suspend fun loadMemberElement(
    menu: MineViewDataMapper.MenuConfig,
    liveId: String,
): JsonElement? {
    // The fixed live id is skipped just as in the user-id lookup, with no request.
    if (!menu.showMember || liveId == "75999") return null

    // An exception or unsuccessful response yields null.
    return runCatching {
        MineManager.getUserMemberLevelInfo(VzanSPUtils.getUserId())
    }.getOrNull()
        ?.takeIf { it.isSuccess }
        ?.dataBean
}
