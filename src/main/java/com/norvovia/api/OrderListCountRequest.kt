/*
 * Fetches order badge counts for one zbId and the current calendar year, calling a path on the
 * bill base URL rather than a fixed endpoint method.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.MineOrderBadgeBean
import com.norvovia.utils.HttpParamsUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.Calendar
import java.util.concurrent.CancellationException

internal suspend fun MineManager.orderListCount(
    scope: CoroutineScope,
    zbId: String
): BaseResponse<MineOrderBadgeBean> {
    return try {
        val params = HttpParamsUtils.getHttpParams(
            hashMapOf<String, String>(
                "dtYear" to Calendar.getInstance().get(Calendar.YEAR).toString(),
                "zbid" to zbId
            )
        )
        // getOrderBadgeByUrl takes a full URL, built here by appending the fixed path to
        // billUrlOf().
        apiOf().getOrderBadgeByUrl(
            billUrlOf() + "/api/UserOrder/GetOrderListCount",
            params
        ).withFailureMessage()
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        scope.ensureActive()
        cause.toRequestErrorResponse()
    }
}
