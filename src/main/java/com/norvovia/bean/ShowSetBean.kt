/*
 * Holds nullable show mode and frequency strings, null when omitted.
 */
package com.norvovia.bean

data class ShowSetBean @JvmOverloads constructor(
    val showMode: String? = null,
    val showFrequency: String? = null,
)
