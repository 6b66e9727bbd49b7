package com.norvovia.viewmodel

/**
 * Forwards both arguments unchanged, including a null resolvedUserId, to invokeLoadUserInfoExtras.
 */
internal suspend fun NativeMineViewModel.loadPageExtra(
    liveId: String,
    resolvedUserId: String?,
): NativeMineViewModel.UserInfoExtras {
    return invokeLoadUserInfoExtras(liveId, resolvedUserId)
}
