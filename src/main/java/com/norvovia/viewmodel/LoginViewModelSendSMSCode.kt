/*
 * Requests an SMS code for the phone, sending the app's package name as appid, and emits true or
 * false on smsCodeSent.
 */
package com.norvovia.viewmodel

import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.api.AppManager

suspend fun LoginViewModel.sendSMSCode(phone: String){
    val testHashMap = hashMapOf("phone" to phone,
            "appid" to AppContextHolder.getContext().packageName)
    val result = AppManager.sendSMSCodeV2(testHashMap)
    hideLoading()
    if (result.isok == true) {
        ToastUtil.show("验证码发送成功")
        smsCodeSent.emit(true)

    } else {
        // Unlike the account-code path, a null msg shows no toast.
        result.msg?.let { ToastUtil.show(it) }
        smsCodeSent.emit(false)
    }
}
