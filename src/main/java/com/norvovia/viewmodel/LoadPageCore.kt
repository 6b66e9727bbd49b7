/*
 * Runs the config and user requests concurrently in the receiver scope and pairs their results.
 * The second value is null when the user request throws.
 */
package com.norvovia.viewmodel

import com.google.gson.JsonElement
import com.vellevik.lib_base.network.BaseResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadPageCore(liveId: String): Pair<BaseResponse<JsonElement>, BaseResponse<JsonElement>?> {
    val personCenterDeferred = async { loadPageConfig(liveId) }
    val userInfoDeferred = async { loadPageUser(liveId) }

    return personCenterDeferred.await() to userInfoDeferred.await()
}
