/*
 * Checks for a normal user: the caller's map is passed through HttpParamsUtils.getHttpParams and
 * then sent to checkNormalUser, with failures returned as an error BaseResponse.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.NewUserBean
import com.norvovia.utils.HttpParamsUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.requestCheckNormalUser(body: HashMap<String, String>): BaseResponse<NewUserBean> {
    return try {
        // This is inside the try, so a failure while building the parameters also becomes an error
        // response.
        val bodyParams = HttpParamsUtils.getHttpParams(body)
        AppManager.getApiOf(AppManager.instance).checkNormalUser(bodyParams).withFailureMessage()
    } catch (e: CancellationException) {
        throw e
    }catch (e:Exception){
        ensureActive()
        e.toRequestErrorResponse()
    }
}
