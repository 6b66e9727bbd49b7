/*
 * Passes the given id unchanged to LiveRoomNotificationUtils.saveZbId and does nothing else.
 */
package com.norvovia.ui.web

import com.vellevik.lib_base.utils.LiveRoomNotificationUtils

/** 切换直播间 */
fun switchZBID(id: String) {
    LiveRoomNotificationUtils.saveZbId(id)
}
