/*
 * Saves message settings. The bean is stamped with a fixed appid and sent as JSON. On success the
 * returned settings are stored, JPush tags are refreshed and an event is posted. On failure the
 * server message is shown as a toast, if there is one.
 */
package com.norvovia.viewmodel

import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.bean.MsgSettingBean
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.GsonUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager
import com.norvovia.utils.JPushNotificationUtils

/**
 * 保存消息设置
 */
suspend fun HomeViewModel.requestSaveMsgSetting( bean: MsgSettingBean?) {
    val bean = bean
    // A null bean skips the appid and is serialized as it is.
    bean?.appid = "shiguangyueji"
    val string = GsonUtils.toJsonString(bean)
    LogUtils2.log("=======json====${string}")
    val data = AppManager.saveMsgSetting(string)
    hideLoading()
    if (data.isSuccess) {
        val value = data.data as MsgSettingBean?
        if (value != null) {
            // Storage and tag refresh happen only when the server returned settings.
            VzanSPUtils.saveMsgSetting(value)
            JPushNotificationUtils.setTags()
        }
        // The event is posted on every success, even when no settings came back.
        EventBusHelper.post(MessageEvent<Any>(655368, null))
    } else {
        val msg = data.msg
        // When the failure has no message, nothing is shown.
        if (msg != null) {
            ToastUtil.showToast(msg)
        }
    }
}
