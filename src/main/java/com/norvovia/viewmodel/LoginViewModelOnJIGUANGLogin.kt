/*
 * Exchanges a one-click phone login token for a cookie, saves it and emits it on cookieFlow; when
 * no data comes back it toasts the message and hides both loading views instead.
 */
package com.norvovia.viewmodel

import android.text.TextUtils
import com.vellevik.lib_base.bean.CookieBean
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager
import com.norvovia.utils.JiGuangLoginUtils

suspend fun LoginViewModel.onJIGUANGLogin(token: String) {
    val bean = AppManager.normalUserOneClickLoginByPhone(token)
    val dataObj = bean.dataBean as CookieBean?
    if (dataObj == null) {
        ToastUtil.show("error：${bean.msg}")
        hideLoading()
        JiGuangLoginUtils.hideLoadingView()
        return
    }
    VzanSPUtils.saveWZANLoginSuccess(dataObj)
    // The token is stored only when authorization is not empty.
    if (!TextUtils.isEmpty(dataObj.authorization)) {
        VzanSPUtils.saveToken(dataObj.authorization)
    }
    hideLoading()
    cookieFlow.emit(dataObj)
}
