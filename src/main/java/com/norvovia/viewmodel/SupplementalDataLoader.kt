/*
 * Builds the supplemental data for the mine view by starting eleven loaders concurrently in the
 * caller's scope and combining their results into one SupplementalData value. Every loader gets
 * the live id, and five of them also get the menu config. All are launched before any is awaited,
 * so their work overlaps.
 */
package com.norvovia.viewmodel

import com.norvovia.viewmodel.MineViewDataMapper.MenuConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Suspends until every loader has finished; if a loader throws, awaiting it rethrows that
 * exception instead of returning a result.
 */
internal suspend fun loadSupplementalData(
    scope: CoroutineScope,
    menu: MenuConfig,
    liveId: String
): NativeMineViewModel.SupplementalData {
    // Each async is started here, before any await, so the slowest loader sets the total wait
    // rather than the sum of all eleven.
    val integralDeferred = scope.async { loadIntegralElement(menu, liveId) }
    val integralTitleDeferred = scope.async { loadIntegralTitle(menu, liveId) }
    val couponDeferred = scope.async { loadSupplementalCoupon(menu, liveId) }
    val memberDeferred = scope.async { loadMemberElement(menu, liveId) }
    val memberLevelsDeferred = scope.async { loadMemberLevels(menu, liveId) }
    val followInfoDeferred = scope.async { loadSupplementalFollowInfo(liveId) }
    val agentCenterDeferred = scope.async { loadAgentCenterLoginFlag(liveId) }
    val showStarJoyEntryDeferred = scope.async { isStarJoyEntryShown(liveId) }
    val orderBadgeDeferred = scope.async { loadOrderBadge(liveId) }
    val generalizeUserIdDeferred = scope.async { loadGeneralizedUserId(liveId) }
    val showAfterSalePhoneDeferred = scope.async { hasAfterSaleService(liveId) }

    // The order of the awaits does not matter, because every loader is already running by this
    // point.
    return NativeMineViewModel.SupplementalData(
        integral = integralDeferred.await(),
        coupon = couponDeferred.await(),
        integralTitle = integralTitleDeferred.await(),
        member = memberDeferred.await(),
        memberLevels = memberLevelsDeferred.await(),
        followInfo = followInfoDeferred.await(),
        isOpenAgentCenterAccountLogin = agentCenterDeferred.await(),
        showStarJoyEntry = showStarJoyEntryDeferred.await(),
        orderBadge = orderBadgeDeferred.await(),
        generalizeUserId = generalizeUserIdDeferred.await(),
        showAfterSalePhone = showAfterSalePhoneDeferred.await(),
    )
}
