/*
 * Fetches live room info by id through HomeManager.api, returning either the response passed
 * through withFailureMessage or an error response built from the thrown exception.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.LiveRoomInfoBean
import com.norvovia.utils.HttpParamsUtils
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * 获取直播间信息
 */
suspend fun CoroutineScope.getSiteInfoByIdRequest(body: HashMap<String, String>): BaseResponse<LiveRoomInfoBean> {
    return try {
        val api = HomeManager.api
        val params = HttpParamsUtils.getHttpParams(body)
        api.getSiteInfoById(params).withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // If the scope got cancelled while the call failed another way, this throws rather than
        // returning an error.
        ensureActive()
        e.toRequestErrorResponse()
    }
}
