/*
 * Loads and saves the user's message-push settings through AppManager. Each successful server
 * reply is cached with VzanSPUtils, and each failure message is shown as a toast. Saving the full
 * settings bean or only the live-stream alert flag ends by emitting the resulting alert state on
 * alertFlow. getMsgSettings turns a launched request into a suspend call that returns the fetched
 * bean.
 */
package com.norvovia.viewmodel

import androidx.lifecycle.viewModelScope
import cn.jpush.android.api.JPushInterface
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.base.BaseViewModel
import com.vellevik.lib_base.bean.MsgSettingBean
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.utils.GsonUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager
import com.norvovia.utils.JPushNotificationUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume

class PushSetViewModel : BaseViewModel() {

    /**
     * With default settings this flow keeps no replay, so only collectors already subscribed when
     * a save finishes see the value.
     */
    val alertFlow: MutableSharedFlow<Boolean> by lazy {
        MutableSharedFlow<Boolean>()
    }

    fun getMsgSetting() {
        viewModelScope.launch {
            getMsgSettings()
        }
    }

    fun saveMsgSetting(msgSetting: MsgSettingBean?) {
        showLoading()
        viewModelScope.launch {
            // The appid is written into the caller's own bean before serializing; a null bean
            // skips this and is serialized as is.
            msgSetting?.appid = "shiguangyueji"

            val json = GsonUtils.toJsonString(msgSetting)
            LogUtils2.log("=======json====$json")
            val result: BaseResponse<MsgSettingBean> = AppManager.saveMsgSetting(json)
            hideLoading()
            // On failure the cached settings and alertFlow are left unchanged.
            if (!result.isSuccess) {
                result.msg?.let {
                    ToastUtil.showToast(it)
                }

            } else {
                result.data?.let {
                    VzanSPUtils.saveMsgSetting(it)
                    JPushNotificationUtils.setTags()
                }
                result.data?.let {
                    VzanSPUtils.saveMsgSetting(it)
                    // The emitted state follows the server's returned bean: "1" emits true, and
                    // any other value or null emits false.
                    if (it.liveStreamAlertEnable == "1") {
                        alertFlow.emit(true)
                    }else{
                        alertFlow.emit(false)
                    }
                }
            }
        }
    }


    /**
     * 只修改直播提醒开关，不修改推送标签
     */
    fun saveMsgSetting(liveStreamAlertEnable: String) {
        showLoading()
        viewModelScope.launch {
            val json = JSONObject().apply {
                put("appid", "shiguangyueji")
                // The id comes from the cached settings; if nothing is cached, the id key is left
                // out of the request.
                VzanSPUtils.getMsgSetting()?.id?.let { put("id", it) }
                put("liveStreamAlertEnable", liveStreamAlertEnable)
            }

            val result: BaseResponse<MsgSettingBean> = AppManager.saveMsgSetting(json.toString())
            hideLoading()
            if (result.isSuccess) {
                LogUtils2.log("============推送停止===" + JPushInterface.isPushStopped(AppContextHolder.getContext()))
                result.data?.let { VzanSPUtils.saveMsgSetting(it) }
                // In this overload the emitted value follows the requested flag rather than the
                // server's reply.
                if (liveStreamAlertEnable == "1") {
                    alertFlow.emit(true)
                }else{
                    alertFlow.emit(false)
                }

            } else {
                result.msg?.let {
                    ToastUtil.showToast(it)
                }
            }

        }
    }

     suspend fun getMsgSettings():MsgSettingBean? {
         // The continuation is resumed from a separate viewModelScope coroutine, so the request
         // outlives a cancelled caller; the result is null when the call fails or returns no data.
         return suspendCancellableCoroutine {
             viewModelScope.launch {
                 val map = HashMap<String,String>()
                 map["appid"] = "shiguangyueji"
                 val result: BaseResponse<MsgSettingBean> = AppManager.getMsgSetting(map)
                 hideLoading()

                 if (result.isSuccess) {
                     result.data?.let {
                         VzanSPUtils.saveMsgSetting(it)
                     }
                 } else {
                     result.msg?.let { ToastUtil.showToast(it) }
                 }
                 it.resume(result.data)
             }

         }
    }

    // Names the push-setting screens call.
    fun fetchMsgSetting() = getMsgSetting()
    suspend fun requestMsgSettings(): MsgSettingBean? = getMsgSettings()
}
