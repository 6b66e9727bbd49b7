/*
 * Loads the shop product list through the index product endpoint; any ordinary exception is caught
 * and returned as an error response.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.ShopBean
import com.norvovia.utils.HttpParamsUtils
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.getShopCacheList(body: HashMap<String, String>): BaseResponse<out List<ShopBean>> = try {
    HomeManager.apiOf().getProductListByIndex(HttpParamsUtils.getHttpParams(body)).withFailureMessage()
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    ensureActive()
    // This line is reached only while the scope is still active, so the error response reflects a
    // real request failure.
    e.toRequestErrorResponse()
}
