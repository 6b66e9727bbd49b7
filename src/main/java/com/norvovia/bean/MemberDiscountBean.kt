/*
 * Holds a discount label and the price after the discount, both optional.
 */
package com.norvovia.bean

import androidx.compose.runtime.Immutable

@Immutable
data class MemberDiscountBean @JvmOverloads constructor(
    //折扣内容
    val discount: String? = null,
    //折扣后价格
    val price: Long? = null
)
