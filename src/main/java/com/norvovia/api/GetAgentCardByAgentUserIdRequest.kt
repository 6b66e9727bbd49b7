/*
 * Loads an agent card for an agent user id within a zbId. Both ids go into one map passed through
 * HttpParamsUtils.getHttpParams, and the reply or any exception comes back as a BaseResponse,
 * while cancellation still propagates.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.AgentCardResponseBean
import com.norvovia.utils.HttpParamsUtils
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException

internal suspend fun getAgentCardByAgentUserIdRequest(
    agentUserId: String,
    zbId: String,
): BaseResponse<AgentCardResponseBean?> = try {
    MineManager.api.getAgentCardByAgentUserId(
        HttpParamsUtils.getHttpParams(
            hashMapOf<String, String>(
                "agentUserId" to agentUserId,
                "zbId" to zbId,
            ),
        ),
    ).withFailureMessage()
} catch (throwable: CancellationException) {
    throw throwable
} catch (throwable: Exception) {
    // Checked before converting, so a cancelled caller gets a CancellationException, not an error
    // value.
    currentCoroutineContext().ensureActive()
    throwable.toRequestErrorResponse()
}
