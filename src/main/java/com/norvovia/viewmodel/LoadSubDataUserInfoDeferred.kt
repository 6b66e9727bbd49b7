/*
 * Delegates to the view model's user-info loader and returns its nullable result without any
 * change.
 */
package com.norvovia.viewmodel

import com.norvovia.bean.NativeUserInfoBean

internal suspend fun loadSubDataUserInfoDeferred(model: NativeHomeViewModel): NativeUserInfoBean? {
    return model.loadUserInfo()
}
