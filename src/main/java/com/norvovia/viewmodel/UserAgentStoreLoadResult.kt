/*
 * Bundles a store-protection flag and a FollowInfoLoadResult into one value.
 */
package com.norvovia.viewmodel

data class UserAgentStoreLoadResult(
    val storeIsProtected: Boolean,
    val followInfoResult: FollowInfoLoadResult
)
