/*
 * Fetches the store configuration via HomeManager.api.getStoreSetting, returning a BaseResponse on
 * success or ordinary failure and rethrowing when the coroutine is cancelled.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.StoreSettingBean
import com.norvovia.utils.HttpParamsUtils
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * 获取店铺配置
 */
suspend fun CoroutineScope.getStoreSettingRequest(body: HashMap<String, String>): BaseResponse<StoreSettingBean> {
    return try {
        val api = HomeManager.api
        val params = HttpParamsUtils.getHttpParams(body)
        api.getStoreSetting(params).withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Checked before building the error response, so a failure that coincides with scope
        // cancellation still ends in cancellation.
        ensureActive()
        e.toRequestErrorResponse()
    }
}
