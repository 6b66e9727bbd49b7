/*
 * Looks up the live id's salesman record and extracts its id string, returning empty for one fixed
 * id or any failure.
 */
package com.norvovia.viewmodel

import com.norvovia.api.MineManager

suspend fun loadGeneralizedUserId(liveId: String): String {
    if (liveId == "75999") return ""

    val element = runCatching {
        MineManager.getSalesManByCenter(liveId)
    }.getOrNull()
        ?.takeIf { it.isSuccess }
        ?.dataBean
    // Reads the id under either spelling, "zbid" or "zbId", and turns a null element or value into
    // empty.
    return element.getStringFromElement("zbid", "zbId").orEmpty()
}
