/*
 * Fetches the app mall switch as a ShopSwitchBean after passing the caller's map through
 * HttpParamsUtils.getGeneralParams; failures other than cancellation come back as an error
 * response.
 */
package com.norvovia.api

import com.vellevik.lib_base.bean.ShopSwitchBean
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.utils.HttpParamsUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.requestIsAppMallOpen(param: HashMap<String, String>):BaseResponse<ShopSwitchBean> {
    return try {
        val api = AppManager.getApiOf(AppManager.instance)

        api.isAppMallOpen(HttpParamsUtils.getGeneralParams(param)).withFailureMessage()
    } catch (e: CancellationException) {
        // Caught ahead of Exception, which would otherwise match it, so cancellation propagates
        // instead of becoming an error response.
        throw e
    } catch (e: Exception) {
        // Request failures become an error response unless the scope was cancelled
        ensureActive()
        e.toRequestErrorResponse()
    }
}
