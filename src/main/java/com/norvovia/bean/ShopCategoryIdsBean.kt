/*
 * Holds two optional category ids, each null unless supplied.
 */
package com.norvovia.bean

data class ShopCategoryIdsBean @JvmOverloads constructor(
    val firstCatId: String? = null,
    val secondCatId: String? = null,
)
