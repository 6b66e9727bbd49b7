/*
 * Carries a follow-info load outcome as a readiness flag plus the possibly null bean.
 */
package com.norvovia.viewmodel

import com.norvovia.bean.FollowInfoBean

data class FollowInfoLoadResult(
    val isReady: Boolean,
    val followInfo: FollowInfoBean?
)
