/*
 * Posts the private-domain traffic detail request using parameters that HttpParamsUtils builds
 * from body. Any failure other than cancellation becomes an error response instead of being
 * thrown.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.PrivateDomainTrafficSettingBean
import com.norvovia.utils.HttpParamsUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/** `data` 整段反序列化为 [PrivateDomainTrafficSettingBean]。 */
internal suspend fun CoroutineScope.postPrivateDomainTrafficDetailRequest(
    body: HashMap<String, String>,
): BaseResponse<PrivateDomainTrafficSettingBean> =
    try {
        HomeManager.apiOf()
            .getPrivateDomainTrafficDetail(HttpParamsUtils.getHttpParams(body))
            .withFailureMessage()
    } catch (ex: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of yielding an error response.
        throw ex
    } catch (ex: Exception) {
        // Throws if the scope was cancelled in the meantime, so an error response is produced only
        // while still active.
        ensureActive()
        ex.toRequestErrorResponse()
    }
