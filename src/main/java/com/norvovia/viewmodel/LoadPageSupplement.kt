package com.norvovia.viewmodel

import com.norvovia.viewmodel.MineViewDataMapper.MenuConfig

/**
 * Forwards to loadSupplementalData; anything it throws reaches the caller.
 */
internal suspend fun NativeMineViewModel.loadPageSupplement(
    liveId: String,
    menu: MenuConfig,
): NativeMineViewModel.SupplementalData {
    return loadSupplementalData(liveId, menu)
}
