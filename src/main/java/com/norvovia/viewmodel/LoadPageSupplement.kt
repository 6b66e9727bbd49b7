package com.norvovia.viewmodel

import com.norvovia.viewmodel.MineViewDataMapper.MineMenu

/**
 * Forwards to invokeLoadSupplementalData; anything it throws reaches the caller.
 */
internal suspend fun NativeMineViewModel.loadPageSupplement(
    liveId: String,
    menu: MineMenu,
): NativeMineViewModel.SupplementalData {
    return invokeLoadSupplementalData(liveId, menu)
}
