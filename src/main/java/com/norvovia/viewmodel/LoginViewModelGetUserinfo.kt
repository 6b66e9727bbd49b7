/*
 * Fetches the user profile for an access token and openid, then either publishes it on
 * loginInfoFlow or reports the failure by toast and messageFlow; loading is hidden on every path.
 */
package com.norvovia.viewmodel

import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.api.AppManager

suspend fun LoginViewModel.getUserinfo(access_token: String, openid: String) {
    val map = mapOf(
        "access_token" to access_token,
        "openid" to openid,
        "lang" to "zh_CN"
    )
    try {
        val entity = AppManager.getLoginInfo(map)
        // A non-null errcode marks a failed lookup even though the call returned normally.
        if (entity.errcode != null) {
            hideLoading()
            ToastUtil.show("获取用户信息失败：${entity.errcode},${entity.errmsg}")
            messageFlow.emit("获取用户信息失败：${entity.errcode},${entity.errmsg}")
        } else {
            hideLoading()
            loginInfoFlow.emit(entity)
        }
    } catch (e: Exception) {
        hideLoading()
        ToastUtil.show("获取用户信息失败：${e}")
        messageFlow.emit("获取用户信息失败：${e}")
    }
}
