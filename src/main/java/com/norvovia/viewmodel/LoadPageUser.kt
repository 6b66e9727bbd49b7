/*
 * Requests personal user info for the user id stored in VzanSPUtils, returning null instead of
 * throwing when the call fails.
 */
package com.norvovia.viewmodel

import com.google.gson.JsonElement
import com.vellevik.lib_base.network.BaseResponse
import com.norvovia.api.MineManager
import com.vellevik.lib_base.utils.VzanSPUtils

internal suspend fun loadPageUser(liveId: String): BaseResponse<JsonElement>? {
    return runCatching { MineManager.getPersonalUserInfo(VzanSPUtils.getUserId()) }.getOrNull()
}
