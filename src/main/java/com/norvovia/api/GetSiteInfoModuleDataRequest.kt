/*
 * Requests site module data with parameters derived from the body; callers get a BaseResponse when
 * the call succeeds or fails with an ordinary exception, so they check it rather than catching
 * exceptions.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.SiteInfoModuleBean
import com.norvovia.utils.HttpParamsUtils
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * 获取站点模块数据
 */
suspend fun CoroutineScope.getSiteInfoModuleDataRequest(body: HashMap<String, String>): BaseResponse<SiteInfoModuleBean> {
    return try {
        val api = HomeManager.api
        val params = HttpParamsUtils.getHttpParams(body)
        api.getSiteInfoModuleData(params).withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ensureActive()
        // Any other exception is turned into a failed BaseResponse for the caller instead of being
        // rethrown.
        e.toRequestErrorResponse()
    }
}
