package com.norvovia.utils

/**
 * 用户信息快照。
 */
data class UserInfoSnapshot(
    val id: String,
    val nickname: String,
    val phone: String?
)
