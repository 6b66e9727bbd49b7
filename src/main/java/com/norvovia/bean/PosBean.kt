/*
 * Holds an optional scrollStyle string, which defaults to null.
 */
package com.norvovia.bean

/**
 * Unlike the two beans above, it is not Parcelable.
 */
data class PosBean @JvmOverloads constructor(
    val scrollStyle: String? = null
)
