/*
 * Suspending pass-through wrapper; callers must handle a null color.
 */
package com.norvovia.viewmodel

import com.norvovia.utils.SiteInfoDataStore

/**
 * 预加载：读 DataStore 中缓存的主题色。
 */
suspend fun loadThemeColor(): String? {
    return SiteInfoDataStore.getThemeColor()
}
