/*
 * Fetches one user's member pay records for a zbId as a MineMemberPayRecordPageBean, asking for a
 * single large page instead of paging through results.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.MineMemberPayRecordPageBean
import com.norvovia.utils.HttpParamsUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException

internal suspend fun MineManager.memberPayRecord(
    scope: CoroutineScope,
    zbId: String,
    userId: String
): BaseResponse<MineMemberPayRecordPageBean> {
    return try {
        val params = HttpParamsUtils.getHttpParams(
            hashMapOf<String, String>(
                "zbId" to zbId,
                "userId" to userId,
                "pageSize" to "999",
                "pageIndex" to "1"
            )
        )
        apiOf().getMemberPayRecord(params)
            .withFailureMessage()
    } catch (cause: CancellationException) {
        // Rethrown so coroutine cancellation reaches the caller instead of being turned into an
        // error response by the next catch.
        throw cause
    } catch (cause: Exception) {
        scope.ensureActive()
        cause.toRequestErrorResponse()
    }
}
