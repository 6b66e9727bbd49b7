/*
 * Reads the cached store-protected flag under home_store_is_protected, falling back to false when
 * no value is stored.
 */
package com.norvovia.viewmodel

import com.norvovia.utils.DataStoreUtils

internal suspend fun preloadCachedStoreIsProtectedDeferred(): Boolean {
    return DataStoreUtils.getBoolean("home_store_is_protected", false)
}
