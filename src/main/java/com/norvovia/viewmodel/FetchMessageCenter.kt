/*
 * Fetches site attribute 871 for a live room and passes its payload to parseMessageCenter, which
 * gets null when the call throws or fails.
 */
package com.norvovia.viewmodel

import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.api.MineManager
import com.norvovia.bean.MineMessageCenterUiModel

internal suspend fun NativeMineViewModel.fetchMessageCenter(liveId: String): MineMessageCenterUiModel? {
    val response = runCatching {
        MineManager.getSiteAttrs(liveId, listOf(871))
    }.getOrNull()
    // Responses that report failure are logged as well.
    if (response != null) {
        LogUtils2.log("=====parseMessageCenterConfig======="+response)
    }
    val base = response?.takeIf { it.isSuccess }
    return parseMessageCenter(base?.dataBean)
}
