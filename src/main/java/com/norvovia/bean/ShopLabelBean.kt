/*
 * Holds label text, colour strings and sub-labels, all nullable.
 */
package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * Tells Compose instances don't change once built.
 */
@Immutable
data class ShopLabelBean @JvmOverloads constructor(
    val label: String? = null,
    val fontColor: String? = null,
    val backgroundColor: String? = null,
    val subLabel: List<String>? = null,
    val subFontColor: String? = null,
)
