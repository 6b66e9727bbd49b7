/*
 * Fetches the live rooms recently watched, first turning the caller's map into request parameters
 * with HttpParamsUtils.getHttpParams and then calling getRecentWatchedLiveRooms; exceptions other
 * than cancellation become an error response.
 */
package com.norvovia.api

import com.vellevik.lib_base.bean.LiveItemBean
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.utils.HttpParamsUtils
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun AppManager.requestRecentWatchedLiveRooms(body: HashMap<String, String>): BaseResponse<List<LiveItemBean>> =
    try {
        // This step sits inside the try, so an exception thrown while building the params also
        // ends up as an error response rather than escaping.
        val params = HttpParamsUtils.getHttpParams(body)
        getApiOf(instance).getRecentWatchedLiveRooms(params).withFailureMessage()
    } catch (c: CancellationException) {
        throw c
    } catch (e: Exception) {
        // A failure caused by cancellation must not turn into an error response
        coroutineContext.ensureActive()
        e.toRequestErrorResponse()
    }
