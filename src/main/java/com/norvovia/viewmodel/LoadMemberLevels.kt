package com.norvovia.viewmodel

import com.google.gson.JsonElement
import com.norvovia.api.MineManager
import com.norvovia.viewmodel.MineViewDataMapper.MenuConfig

/**
 * Loads the member levels.
 * Skipped when the menu config hides them or liveId is 75999.
 */
internal suspend fun loadMemberLevels(menu: MenuConfig, liveId: String): JsonElement? {
    if (!menu.showMember || liveId == "75999") return null
    // runCatching turns a thrown request error into null, so callers cannot tell a failure from a
    // skip.
    val result =
        runCatching { MineManager.getMemberLevelDetail(liveId) }.getOrNull()

    if (result != null && result.isSuccess()) {
        return result.dataBean as JsonElement?
    }
    return null
}
