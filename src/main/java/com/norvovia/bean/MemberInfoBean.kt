/*
 * Holds a single optional flag that says whether the user is a member.
 */
package com.norvovia.bean

import androidx.compose.runtime.Immutable

@Immutable
data class MemberInfoBean @JvmOverloads constructor(
    //是否是会员
    val isMember: Boolean? = null
)
