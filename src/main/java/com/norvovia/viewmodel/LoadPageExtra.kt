package com.norvovia.viewmodel

/**
 * Forwards both arguments unchanged, including a null resolvedUserId, to loadUserInfoExtras.
 */
internal suspend fun NativeMineViewModel.loadPageExtra(
    liveId: String,
    resolvedUserId: String?,
): NativeMineViewModel.UserInfoExtras {
    return loadUserInfoExtras(liveId, resolvedUserId)
}
