/*
 * Reports whether the agent-center login call succeeded for the saved phone; a thrown error or
 * null response gives false.
 */
package com.norvovia.viewmodel

import com.norvovia.api.MineManager
import com.vellevik.lib_base.utils.VzanSPUtils

suspend fun loadAgentCenterLoginFlag(liveId: String): Boolean {
    return runCatching { MineManager.openAgentCenterAccountLogin(VzanSPUtils.getPhone().orEmpty()) }
        .getOrNull()
        ?.isSuccess ?: false
}
