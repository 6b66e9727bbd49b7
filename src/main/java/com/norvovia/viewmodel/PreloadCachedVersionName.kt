/*
 * Suspending string read; callers must handle a null result.
 */
package com.norvovia.viewmodel

import com.norvovia.utils.DataStoreUtils

/**
 * 预加载：读 DataStore 中缓存的版本号（`home_version_name`）。
 */
suspend fun loadVersionName(): String? {
    return DataStoreUtils.getString("home_version_name")
}
