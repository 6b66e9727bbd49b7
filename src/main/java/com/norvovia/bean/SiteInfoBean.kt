/*
 * Wraps one nullable version name string, null by default.
 */
package com.norvovia.bean

data class SiteInfoBean @JvmOverloads constructor(
    val versionName: String? = null,
)
