/*
 * Suspends on the view model's live-info loader and returns its site-info result, which may be
 * null.
 */
package com.norvovia.viewmodel

import com.norvovia.bean.SiteInfoModuleBean

internal suspend fun loadSubDataSiteInfoDeferred(model: NativeHomeViewModel): SiteInfoModuleBean? {
    return model.loadLiveInfoComponent()
}
