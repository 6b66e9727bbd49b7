/*
 * Logs in with a phone number and code, stores the returned session, and reports the outcome on
 * loginState: 0 for any failure, 1 for a normal login, and 2 when the account allows several
 * accounts.
 */
package com.norvovia.viewmodel

import android.text.TextUtils
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.vellevik.lib_base.utils.PreferenceUtils
import com.norvovia.api.AppManager

suspend fun LoginViewModel.onPhoneLoginV2(phone:String,code:String){
    val testHashMap = hashMapOf("phone" to phone,
            "code" to code,
            "appid" to AppContextHolder.getContext().packageName)
    val result = AppManager.normalUserLoginByPhoneV2(testHashMap)
    hideLoading()
    // A null isok counts as failure, the same as false.
    if (result.isok == true) {
        val dataObj = result.dataObj
        dataObj?.let {
            try {
                // Storage runs before any emit, so collectors of 1 or 2 find the session already
                // saved; an exception while saving ends in 0.
                VzanSPUtils.saveWZANLoginSuccess(it)
                if (!TextUtils.isEmpty(it.authorization)) {
                    VzanSPUtils.saveToken(it.authorization)
                }
                if (it.allowMultiAccount == true) {
                    //允许多账号时保存 encryId，并发出状态 2
                    PreferenceUtils.putString("vz_encryid", it.encryId)


                    loginState.emit(2)
                } else {
                    loginState.emit(1)
                }
            }catch (e:Exception){
                ToastUtil.show("登录失败e：$e")
                loginState.emit(0)
            }
        } ?: run {
            ToastUtil.show("登录失败" + result.msg)
            loginState.emit(0)
        }
    } else {
        result.msg?.let { ToastUtil.show(it) }
        loginState.emit(0)
    }
}
