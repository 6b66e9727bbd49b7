/*
 * Reports whether a live ID has the after-sale service: true only if a successful
 * checkAfterSalePhoneGray response carries a JSON array holding the string primitive "aftersale".
 */
package com.norvovia.viewmodel

import com.google.gson.JsonElement
import com.norvovia.api.MineManager

/**
 * Checks whether the returned list contains the "aftersale" entry.
 */
internal suspend fun hasAfterSaleService(liveId: String): Boolean {
    // Request exceptions become null through runCatching, so any failure yields false instead of
    // throwing.
    val result =
        runCatching { MineManager.checkAfterSalePhoneGray(liveId) }.getOrNull()

    if (result != null && result.isSuccess()) {
        val data = result.dataBean as JsonElement?
        if (data != null && data.isJsonArray) {
            val array = data.asJsonArray
            for (i in 0 until array.size()) {
                val element = array[i]
                if (element.isJsonPrimitive && element.asString == "aftersale") {
                    return true
                }
            }
        }
    }
    return false
}
