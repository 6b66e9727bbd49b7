/*
 * Fetches the person-center configuration for the given liveId through MineManager and returns its
 * response.
 */
package com.norvovia.viewmodel

import com.google.gson.JsonElement
import com.vellevik.lib_base.network.BaseResponse
import com.norvovia.api.MineManager

internal suspend fun loadPageConfig(liveId: String): BaseResponse<JsonElement> {
    return MineManager.getPersonCenterConfig(liveId)
}
