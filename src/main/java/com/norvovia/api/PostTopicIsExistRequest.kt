/*
 * Posts a topic-existence check to a URL built from the caller's domain, turning failures other
 * than cancellation into an error response.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.utils.HttpParamsUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * POST `{domainUrl}/liveajax/TopicIsExist`。
 */
internal suspend fun CoroutineScope.postTopicIsExistRequest(
    domainUrl: String?,
    body: HashMap<String, String>,
): BaseResponse<Any> =
    try {
        // Strips every trailing slash, so "host//" gives "host/liveajax/TopicIsExist". A null
        // domainUrl gives the bare path "/liveajax/TopicIsExist".
        val base = domainUrl?.trimEnd('/').orEmpty()
        HomeManager.apiOf()
            .postDynamicUrl("$base/liveajax/TopicIsExist", HttpParamsUtils.getHttpParams(body))
            .withFailureMessage()
    } catch (ex: CancellationException) {
        // Rethrown so that cancellation is never reported as a request error.
        throw ex
    } catch (ex: Exception) {
        ensureActive()
        ex.toRequestErrorResponse()
    }
