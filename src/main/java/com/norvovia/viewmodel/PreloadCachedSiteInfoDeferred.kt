/*
 * Reads the cached site-info module from SiteInfoDataStore and returns its nullable result
 * unchanged to the caller.
 */
package com.norvovia.viewmodel

import com.norvovia.bean.SiteInfoModuleBean
import com.norvovia.utils.SiteInfoDataStore

internal suspend fun preloadCachedSiteInfoDeferred(): SiteInfoModuleBean? {
    return SiteInfoDataStore.getSiteInfo()
}
