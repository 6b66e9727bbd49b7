/*
 * Holds a nullable health flag and a name, both null when omitted.
 */
package com.norvovia.bean

data class SiteInfoByIdBean @JvmOverloads constructor(
    val isHealth: Boolean? = null,
    val name: String? = null,
)
