package com.norvovia.bean

/**
 * CheckNormalUser 的返回。
 */
data class NewUserBean @JvmOverloads constructor(
    val newUser: Boolean? = null,
)
