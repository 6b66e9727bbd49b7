/*
 * Wraps one nullable attribute value string, null by default.
 */
package com.norvovia.bean

data class SiteAttributeValueCacheBean @JvmOverloads constructor(
    val attrval: String? = null,
)
