/*
 * Wraps the AppManager.isNewLogin request as a suspend boolean check.
 */
package com.norvovia.viewmodel

import com.norvovia.api.AppManager
import com.norvovia.bean.IsNewLoginBean

/**
 * 获取是否为新登录用户
 * 返回 true 表示是新用户；请求失败或其他情况返回 false
 */
internal suspend fun loadIsNewLogin(): Boolean {
    val response =
        runCatching { AppManager.isNewLogin() }.getOrNull()

    if (response == null || !response.isSuccess()) {
        return false
    }

    // A null data bean or a null isNewLogin flag counts as not new, since only an exact true
    // passes.
    val bean: IsNewLoginBean? = response.dataBean as IsNewLoginBean?
    return bean?.isNewLogin == true
}
