/*
 * Fetches the theme color string from the view model and passes its nullable result through
 * unchanged.
 */
package com.norvovia.viewmodel

internal suspend fun loadSubDataThemeColorDeferred(model: NativeHomeViewModel): String? {
    return model.loadThemeColor()
}
