/*
 * Pairs a nullable discount type code with a nullable discount amount.
 */
package com.norvovia.bean

import androidx.compose.runtime.Immutable

@Immutable
data class ShopMemberDiscountBean @JvmOverloads constructor(
    val discountType: Int? = null,
    val discount: Double? = null,
)
