/*
 * Loads the version name from the view model and maps null to an empty string, so the result is
 * never null.
 */
package com.norvovia.viewmodel

internal suspend fun loadSubDataVersionNameDeferred(model: NativeHomeViewModel): String {
    return model.loadVersionName().orEmpty()
}
