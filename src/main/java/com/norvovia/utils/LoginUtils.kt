/*
 * Fetches the app's basic settings on an IO coroutine, publishes them through a state flow that
 * starts with a default bean, and reports whether the login method equals 2. A failed call still
 * emits a default bean, so collectors always get a value, but only a successful result is saved.
 */
package com.norvovia.utils

import com.vellevik.lib_base.bean.AppBasicSettingBean
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object LoginUtils {

    val mAppBasicSettingFlow: MutableStateFlow<AppBasicSettingBean> by lazy {
        MutableStateFlow(AppBasicSettingBean())
    }

    val appBasicSettingFlow: StateFlow<AppBasicSettingBean> by lazy { mAppBasicSettingFlow.asStateFlow() }

    /**
     * 拉取应用基础配置，返回 loginMethod 是否为 2
     */
    suspend fun getAppBasicSettingApi(): Boolean = suspendCoroutine {
        CoroutineScope(Dispatchers.IO).launch {
            val result = AppManager.getAppBasicSetting()
            if (result.isok == true) {
                mAppBasicSettingFlow.emit(result.dataBean ?: AppBasicSettingBean())
                VzanSPUtils.saveAppBasicSetting(result.dataBean)
            } else {
                result.msg
                // 接口异常时，发送默认配置
                mAppBasicSettingFlow.emit(AppBasicSettingBean())
            }
            // Resumes only after the emit, so callers find the flow already updated; a missing
            // bean on either branch yields false.
            it.resume(result.dataBean?.loginMethod == 2)
        }
    }
}
