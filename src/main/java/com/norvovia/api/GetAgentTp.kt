/*
 * Suspending HomeManager extension loading a TopicBean list, wrapped by requestResponse.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.requestResponse
import com.norvovia.bean.TopicBean
import com.norvovia.utils.HttpParamsUtils

suspend fun HomeManager.getAgentTp(body: HashMap<String, String>): BaseResponse<List<TopicBean>> =
    requestResponse {
        // The body passes through HttpParamsUtils.getHttpParams first.
        val params = HttpParamsUtils.getHttpParams(body)
        // Results come from the service's getAgentTopics endpoint.
        service.getAgentTopics(params)
}
