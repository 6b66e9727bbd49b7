/*
 * Carries four nullable flags, where null stays distinct from false.
 */
package com.norvovia.bean

data class ShowInfoBean @JvmOverloads constructor(
    val tag: Boolean? = null,
    val angle: Boolean? = null,
    val price: Boolean? = null,
    val stock: Boolean? = null,
)
