package com.norvovia.viewmodel

import com.norvovia.api.MineManager

suspend fun loadAgentCenterLoginFlag(liveId: String): Boolean {
    // True only on a successful response; errors and null responses give false.
    return runCatching { MineManager.openAgentCenterAccountLogin(liveId) }
        .getOrNull()
        ?.isSuccess ?: false
}
