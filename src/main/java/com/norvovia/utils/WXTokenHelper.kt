/*
 * Fetches a WeChat token from the server for the stored encrypted user id and saves it through
 * VzanSPUtils. autoUpdateToken repeats the fetch until a non-empty token arrives or 30 seconds
 * pass, bridging an IO-dispatcher coroutine back to its suspending caller. autoUpdateToken2Java
 * wraps that for callers without coroutines and hands the result to a listener.
 */
package com.norvovia.utils

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.utils.PreferenceUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager
import com.norvovia.bean.WxTokenBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object WXTokenHelper {

    private val TAG = "WXTokenHelper"

    private suspend fun updateToken(): String? {
        var token: String? = null
        val resultMap: HashMap<String, String> = hashMapOf()
        resultMap.put("encryptUserId", com.vellevik.lib_base.utils.PreferenceUtils.get("vz_encryid", ""))
        val response: BaseResponse<WxTokenBean?> = AppManager.getWxToken(resultMap)
        // A failed response returns null and saves nothing. On success the token is saved even
        // when it is null.
        if (response.isSuccess()) {
            val tokenBean = response.dataObj as WxTokenBean?
            token = tokenBean?.token
            // 更新Token
            VzanSPUtils.saveToken(tokenBean?.token)
            return token
        }
        return token
    }

    /**
     * 请求微信获取Token，每3秒重试，30秒超时
     */
    suspend fun autoUpdateToken(): String? {
        return suspendCoroutine { continuation ->
            CoroutineScope(Dispatchers.IO).launch {
                // On timeout the result is null rather than an exception. Each retry waits 3
                // seconds, so only about ten fetches fit in the window.
                val result = withTimeoutOrNull(1000 * 30L) {
                    var atoken: String? = updateToken()
                    while (atoken.isNullOrEmpty()) {
                        delay(3000L)
                        atoken = updateToken()
                    }
                    atoken
                }
                continuation.resume(result)
            }
        }
    }

    /**
     * java调用时使用
     */
    fun autoUpdateToken2Java(listener: WXTokenUpdateListener<String?>?) {
        CoroutineScope(Dispatchers.IO).launch {
            var atoken = autoUpdateToken()
            // The listener runs on an IO thread, not the main thread. If the listener is null, the
            // result is dropped.
            listener?.onCallback(atoken)
        }
    }


}
