/*
 * Builds parameters from the body, calls the site attribute value cache endpoint and returns its
 * BaseResponse, converting ordinary failures into an error response while cancellation still
 * propagates.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.SiteAttributeValueCacheBean
import com.norvovia.utils.HttpParamsUtils
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * 获取站点属性值缓存
 */
suspend fun CoroutineScope.getSiteAttributeValueCacheRequest(body: HashMap<String, String>): BaseResponse<SiteAttributeValueCacheBean> {
    return try {
        val api = HomeManager.api
        val params = HttpParamsUtils.getHttpParams(body)
        api.getSiteAttributeValueCache(params).withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ensureActive()
        e.toRequestErrorResponse()
    }
}
