/*
 * Requests an account verification code, hides the loading indicator, and emits true or false on
 * accountCodeSent.
 */
package com.norvovia.viewmodel

import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.api.AppManager

 suspend fun LoginViewModel.sendAccountVerifiyCodeV3(phone:String){
    val testHashMap = hashMapOf("phone" to phone,
            "app" to "YOUR_APP_ID")
    val result = AppManager.sendAccountVerifiyCodeV3(testHashMap)
    hideLoading()
    if (result.isok == true) {
        ToastUtil.show("验证码发送成功")
        accountCodeSent.emit(true)
    } else {
        // If msg is null, a fixed toast is still shown.
        ToastUtil.show(result.msg ?: "验证码发送失败-msg null")
        accountCodeSent.emit(false)
    }
}
