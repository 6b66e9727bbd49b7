/*
 * Fetches the coupon-count payload only when the menu enables coupons. Yields null when coupons
 * are off, when the call throws, or when the response is unsuccessful.
 */
package com.norvovia.viewmodel

import com.google.gson.JsonElement
import com.norvovia.api.MineManager
import com.norvovia.viewmodel.MineViewDataMapper.MenuConfig

internal suspend fun loadSupplementalCoupon(
    menu: MenuConfig,
    liveId: String
): JsonElement? {
    if (!menu.showCoupon) {
        return null
    }

    val couponResponse = runCatching {
        MineManager.getCouponCount(liveId, menu.couponShowTypes)
    }.getOrNull()

    return if (couponResponse?.isSuccess == true) couponResponse.dataBean else null
}
