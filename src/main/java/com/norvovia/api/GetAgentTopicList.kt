/*
 * Suspending HomeManager extension loading a TopicBean list, wrapped by requestResponse.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.requestResponse
import com.norvovia.bean.TopicBean
import com.norvovia.utils.HttpParamsUtils

suspend fun HomeManager.getAgentTopicList(body: HashMap<String, String>): BaseResponse<List<TopicBean>> =
    requestResponse {
        // The string map is converted by HttpParamsUtils.getHttpParams before sending.
        val params = HttpParamsUtils.getHttpParams(body)
        // Results come from the service's getMicroPageTopics endpoint.
        service.getMicroPageTopics(params)
}
