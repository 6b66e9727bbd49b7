/*
 * Fetches the channel list from an address built on a caller-given domain, and turns any exception
 * other than cancellation into an error response instead of throwing it.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.ChannelBean
import com.norvovia.utils.HttpParamsUtils
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.getChannelList(
    domainUrl: String?,
    body: HashMap<String, String>,
): BaseResponse<List<ChannelBean>> {
    return try {
        // Trailing slashes are trimmed so the path joins with a single slash: "host//" gives
        // "host/liveajax/GetChannelList", and a null domain gives "/liveajax/GetChannelList".
        HomeManager.api.getChannelListByUrl(
            "${domainUrl.orEmpty().trimEnd('/')}/liveajax/GetChannelList",
            HttpParamsUtils.getHttpParams(body),
        ).withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ensureActive()
        e.toRequestErrorResponse()
    }
}
