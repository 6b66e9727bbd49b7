/*
 * Loads site info from HomeManager.api using parameters built by HttpParamsUtils, with the same
 * cancellation-aware error handling as the other request helpers here.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.SiteInfoBean
import com.norvovia.utils.HttpParamsUtils
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * 获取站点信息
 */
suspend fun CoroutineScope.getSiteInfoRequest(body: HashMap<String, String>): BaseResponse<SiteInfoBean> {
    return try {
        val api = HomeManager.api
        val params = HttpParamsUtils.getHttpParams(body)
        api.getSiteInfo(params).withFailureMessage()
    } catch (e: CancellationException) {
        // Rethrown so cancellation reaches the calling coroutine instead of being reported as a
        // request error.
        throw e
    } catch (e: Exception) {
        ensureActive()
        e.toRequestErrorResponse()
    }
}
