/*
 * Loads the category list and takes no parameters; the response's data type is a nullable list.
 * The try block turns failures into an error response, and cancellation is rethrown.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.JdtCategoryBean
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun getJdtCategoryList(): BaseResponse<List<JdtCategoryBean>?> {
    return try {
        val api = AppManager.getApiOf(AppManager.instance)
        api.getJdtCategoryList().withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Checked after catching, so an exception that arrives once the job is cancelled ends in a
        // CancellationException rather than an error response.
        currentCoroutineContext().ensureActive()
        e.toRequestErrorResponse()
    }
}
