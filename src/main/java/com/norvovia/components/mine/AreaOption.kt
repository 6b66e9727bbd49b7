/*
 * Pairs an area code with its display name as one value.
 */
package com.norvovia.components.mine

data class AreaOption(
    val code: String,
    val name: String
)
