/*
 * Suspending HomeManager extension returning MemberInfoBean records, wrapped by requestResponse.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.requestResponse
import com.norvovia.bean.MemberInfoBean

suspend fun HomeManager.checkMemberInfoByIds(body: Map<String, Any?>): BaseResponse<List<MemberInfoBean>> =
    requestResponse {
        // Unlike the sibling calls, the body goes to the service unchanged, without
        // HttpParamsUtils.
        service.checkMemberInfoByIds(body)
}
