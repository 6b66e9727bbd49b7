/*
 * Holds nullable flags for each search category plus placeholder text, and @JvmOverloads lets Java
 * callers pass any leading subset.
 */
package com.norvovia.bean

data class SearchBoxBean @JvmOverloads constructor(
    val shop: Boolean? = null,
    val topic: Boolean? = null,
    val video: Boolean? = null,
    val channel: Boolean? = null,
    val courses: Boolean? = null,
    val placeholderText: String? = null
)
