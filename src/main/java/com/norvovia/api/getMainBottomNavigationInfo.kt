/*
 * Fetches the bottom-navigation menu for a zbid and hands its data to maybePreloadSortListHome
 * before the wrapped response is returned.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.requestResponse
import com.norvovia.bean.MainBottomMenuListBean

suspend fun HomeManager.getMainBottomNavigationInfo(zbid: String): BaseResponse<MainBottomMenuListBean> {
    return requestResponse {
        // The terminal field is always sent as "1"; the caller cannot change it.
        api.getBottomNavigationInfo(hashMapOf("zbid" to zbid, "terminal" to "1"))
            .also { response ->
                // Passes the menu data on before the response is returned
                maybePreloadSortListHome(zbid, response.dataObj)
            }
    }
}
