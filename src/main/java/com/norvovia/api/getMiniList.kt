/*
 * Fetches mini videos from the GetMiniList path under a domain the caller chooses.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.requestResponse
import com.norvovia.bean.MiniVideoBean
import com.norvovia.utils.HttpParamsUtils

suspend fun HomeManager.getMiniList(domainUrl: String?, body: HashMap<String, String>): BaseResponse<List<MiniVideoBean>> {
    return requestResponse {
        // A null domainUrl becomes an empty prefix, and trailing slashes are trimmed, so "x/" and
        // "x" both give "x/live/GetMiniList".
        api.getMiniVideoListByUrl("${domainUrl.orEmpty().trimEnd('/')}/live/GetMiniList", HttpParamsUtils.getHttpParams(body))
    }
}
