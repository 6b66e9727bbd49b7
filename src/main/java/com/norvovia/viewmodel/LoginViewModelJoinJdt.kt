/*
 * Submits an invite code and reports the outcome on checkFlow, recording the invite relation only
 * when the returned data says success.
 */
package com.norvovia.viewmodel

import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager
import com.norvovia.bean.JoinJdtBean

suspend fun LoginViewModel.joinJdtInvite(inviteCode: String) {
    val resultBean = AppManager.joinJdt(inviteCode)
    hideLoading()
    if (resultBean.isok == true) {
        val data = resultBean.dataObj as JoinJdtBean?
        if(data?.success==true){
            VzanSPUtils.setHasInviteRelation(true)
            checkFlow.emit(true)
            return
        }
    }
    // Reached when isok or success is not true.
    checkFlow.emit(false)
    resultBean.msg?.let { ToastUtil.show(it) }
}
