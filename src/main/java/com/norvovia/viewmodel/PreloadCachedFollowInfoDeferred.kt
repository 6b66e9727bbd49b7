/*
 * Reads the cached follow info stored under the key home_follow_info as a FollowInfoBean,
 * returning null when nothing is read.
 */
package com.norvovia.viewmodel

import com.norvovia.bean.FollowInfoBean
import com.norvovia.utils.DataStoreUtils

internal suspend fun preloadCachedFollowInfoDeferred(): FollowInfoBean? {
    return DataStoreUtils.getObject(
        "home_follow_info",
        FollowInfoBean::class.java
    )
}
