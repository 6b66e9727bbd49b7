/*
 * Suspends the caller briefly, then resumes JPush delivery using the application-wide context.
 */
package com.norvovia.viewmodel

import cn.jpush.android.api.JPushInterface
import com.vellevik.lib_base.base.AppContextHolder
import kotlinx.coroutines.delay

 internal suspend fun resumePushAfterDelay() {
    // 延迟 500 毫秒再恢复
    delay(500L)
    JPushInterface.resumePush(AppContextHolder.getContext())
}
