package com.norvovia.viewmodel

import com.norvovia.viewmodel.MineViewDataMapper.MineMenu
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Loads eleven values for menu and liveId and returns them as one SupplementalData, suspending
 * until all have finished.
 */
internal suspend fun loadSupplementalData(
    scope: CoroutineScope,
    menu: MineMenu,
    liveId: String
): NativeMineViewModel.SupplementalData {
    // All loads start before any await, so they run in parallel and total time follows the slowest
    // one; awaiting each on its own line would run them in sequence.
    val integralDeferred = scope.async { loadIntegral(menu, liveId) }
    val integralTitleDeferred = scope.async { loadIntegralTitle(menu, liveId) }
    val couponDeferred = scope.async { loadCoupon(menu, liveId) }
    val memberDeferred = scope.async { loadMember(menu, liveId) }
    val memberLevelsDeferred = scope.async { loadMemberLevels(menu, liveId) }
    val followInfoDeferred = scope.async { loadFollowInfo(liveId) }
    val agentCenterDeferred = scope.async { loadIsOpenAgentCenterAccountLogin(liveId) }
    val showStarJoyEntryDeferred = scope.async { loadShowStarJoyEntry(liveId) }
    val orderBadgeDeferred = scope.async { loadOrderBadge(liveId) }
    val generalizeUserIdDeferred = scope.async { loadGeneralizeUserId(liveId) }
    val showAfterSalePhoneDeferred = scope.async { loadShowAfterSalePhone(liveId) }

    // If any load throws, its await rethrows here and no SupplementalData is returned.
    return NativeMineViewModel.SupplementalData(
        integralPayload = integralDeferred.await(),
        couponPayload = couponDeferred.await(),
        integralTitle = integralTitleDeferred.await(),
        memberPayload = memberDeferred.await(),
        memberLevelsPayload = memberLevelsDeferred.await(),
        followInfo = followInfoDeferred.await(),
        isOpenAgentCenterAccountLogin = agentCenterDeferred.await(),
        showStarJoyEntry = showStarJoyEntryDeferred.await(),
        orderBadge = orderBadgeDeferred.await(),
        generalizeUserId = generalizeUserIdDeferred.await(),
        showAfterSalePhone = showAfterSalePhoneDeferred.await(),
    )
}
