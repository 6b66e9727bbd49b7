/*
 * Carries a tag's name, link, link type and item and app identifiers, all optional.
 */
package com.norvovia.bean

data class GuessTagBean @JvmOverloads constructor(
    val link: String? = null,
    val itemId: String? = null,
    val tagName: String? = null,
    val linkType: Int? = null,
    val appUsername: String? = null
)
