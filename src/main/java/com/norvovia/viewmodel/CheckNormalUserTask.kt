/*
 * Posts the login entity as JSON under "userinfo" to checkNormalUser, then either emits it on
 * entityFlow or passes it to completeLogin.
 */
package com.norvovia.viewmodel

import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.vellevik.lib_base.utils.GsonUtils
import com.norvovia.api.AppManager
import com.norvovia.bean.LoginInfoEntity
import com.norvovia.utils.AppInitUtils

internal class CheckNormalUserTask(
    private val viewModel: LoginViewModel,
    private val entity: LoginInfoEntity
) {
    suspend fun run() {
        val map = HashMap<String, String>()
        map["userinfo"] = GsonUtils.toJsonString(entity)
        val checkNormalUserResponse = AppManager.checkNormalUser(map)
        // Hidden before any branch, so both early returns leave loading off.
        viewModel.hideLoading()
        if (checkNormalUserResponse.isok != true) {
            ToastUtil.showMessage("checkNormalUser" + checkNormalUserResponse.msg)
            return
        }
        val dataObj = checkNormalUserResponse.dataObj
        if (dataObj == null) {
            ToastUtil.showMessage("checkNormalUser登录失败${checkNormalUserResponse.msg}")
            return
        }
        // False only when the audit flag is set and the channel name is a substring of the listed
        // names.
        val isAudit =
            !(VzanSPUtils.isAuditVersion() && "vivo、oppo、xiaomi、yingyongbao、honor".contains(
                AppInitUtils.getUMChannelName()
            ))
        // New users reach entityFlow only while isAudit holds; all others complete login with need
        // = isAudit.
        if (dataObj.newUser == true && isAudit) {
            viewModel.entityFlow.emit(entity)
        } else {
            viewModel.completeLogin(entity, need = isAudit)
        }
    }
}
