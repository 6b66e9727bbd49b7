/*
 * Requests one page of project list data. Unlike the other requests here that take parameters, it
 * hands the body map to getJdtProjectPage as given, without HttpParamsUtils.getHttpParams.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.JdtProjectListBean
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun getJdtProjectList(body: HashMap<String, String>): BaseResponse<JdtProjectListBean> {
    return try {
        val api = AppManager.getApiOf(AppManager.instance)
        // withFailureMessage is applied only on the success path; a thrown exception skips it and
        // goes to toRequestErrorResponse instead.
        api.getJdtProjectPage(body).withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        currentCoroutineContext().ensureActive()
        e.toRequestErrorResponse()
    }
}
