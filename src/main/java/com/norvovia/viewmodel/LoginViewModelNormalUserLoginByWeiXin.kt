/*
 * Sends WeChat profile data, with an optional phone and code, to the server; on success it stores
 * the returned cookie and token and emits 1 on integerFlow. Failures only show a toast, and
 * nothing is emitted.
 */
package com.norvovia.viewmodel

import com.vellevik.lib_base.bean.CookieBean
import com.vellevik.lib_base.utils.GsonUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager
import com.norvovia.bean.LoginInfoEntity

import java.util.HashMap

suspend fun LoginViewModel.normalUserLoginByWeiXin(
    entity: LoginInfoEntity,
    code: String?,
    phone: String?,
    needPhoneCheck: Boolean
) {
    val map = HashMap<String, String>()
    // The whole profile entity goes as one JSON string under userinfo.
    map["userinfo"] = GsonUtils.toJsonString(entity)
    phone?.let { map["phone"] = it }
    code?.let { map["code"] = it }
    // forcePhoneCheck is sent as "1" only when needPhoneCheck is false; otherwise the key is left
    // out.
    if (!needPhoneCheck) {
        map["forcePhoneCheck"] = "1"
    }
    val resultBean = AppManager.normalUserLoginByWeiXin(map)
    hideLoading()
    if (resultBean.isok != true) {
        ToastUtil.show("normalUserLoginByWeiXin:${resultBean.msg}")
    } else {
        val bean = resultBean.dataObj as CookieBean?
        if (bean == null) {
            ToastUtil.show("normalUserLoginByWeiXin登录失败${resultBean.msg}")
        } else {
            VzanSPUtils.saveWZANLoginSuccess(bean)
            VzanSPUtils.saveToken(bean.authorization)
            integerFlow.emit(1)
        }
    }
}
