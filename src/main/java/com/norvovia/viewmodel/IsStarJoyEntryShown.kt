/*
 * Turns one cached site attribute lookup, keyed by the live ID sent as zbid, into a show or hide
 * decision for an entry.
 */
package com.norvovia.viewmodel

import com.norvovia.api.HomeManager
import com.norvovia.bean.SiteAttributeValueCacheBean

/**
 * 站点属性（type=879）的 attrval 为 "true" 时显示入口。
 */
internal suspend fun isStarJoyEntryShown(liveId: String): Boolean {
    val params = hashMapOf("zbid" to liveId, "type" to "879")
    val response =
        runCatching { HomeManager.getSiteAttributeValueCache(params) }.getOrNull()

    // A thrown error, a missing response or an unsuccessful one all hide the entry.
    if (response == null || !response.isSuccess()) return false
    val bean = response.dataBean as SiteAttributeValueCacheBean?
    return bean?.attrval == "true"
}
