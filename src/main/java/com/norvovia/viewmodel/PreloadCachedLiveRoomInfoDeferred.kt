/*
 * Restores cached live-room info for the given zbid from AppDataCenter and returns its nullable
 * result as is.
 */
package com.norvovia.viewmodel

import com.norvovia.bean.LiveRoomInfoBean
import com.norvovia.utils.AppDataCenter

internal suspend fun preloadCachedLiveRoomInfoDeferred(zbid: String?): LiveRoomInfoBean? {
    return AppDataCenter.restoreLiveRoomInfo(zbid)
}
