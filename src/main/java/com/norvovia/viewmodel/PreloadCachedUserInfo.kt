/*
 * Suspending; callers need a coroutine and must handle null.
 */
package com.norvovia.viewmodel

import com.norvovia.bean.NativeUserInfoBean
import com.norvovia.utils.DataStoreUtils

/**
 * 预加载：读 DataStore 中缓存的原生用户信息。
 */
suspend fun loadNativeUserInfo(): NativeUserInfoBean? {
    // This key differs from the template bean's key.
    return DataStoreUtils.getObject("home_native_user_info", NativeUserInfoBean::class.java)
}
