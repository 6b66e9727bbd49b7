/*
 * Requests follow info with liveId sent as the zbId parameter. Returns the bean only for a
 * successful response, and null on an exception or an unsuccessful response.
 */
package com.norvovia.viewmodel

import com.norvovia.api.HomeManager
import com.norvovia.bean.FollowInfoBean

internal suspend fun loadSupplementalFollowInfo(liveId: String): FollowInfoBean? {
    val followInfoResponse = runCatching {
        HomeManager.getFollowInfo(
            hashMapOf(
                "zbId" to liveId
            )
        )
    }.getOrNull()

    return if (followInfoResponse?.isSuccess == true) followInfoResponse.dataBean else null
}
