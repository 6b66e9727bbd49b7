/*
 * Logs the app user in to the short-drama SDK with a sign object fetched from the server. loadSign
 * fetches and caches that object, and preloadSignAPI only warms the cache. autoLogin reuses the
 * cached sign or fetches it, sends it to the SDK as JSON and writes the result to loginState.
 * logout clears both. All coroutine work runs on the main thread in one supervisor scope.
 */
package vzan.live.chuan_shan_jia.utils

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.google.gson.Gson
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import vzan.live.chuan_shan_jia.api.PangolinManager
import vzan.live.chuan_shan_jia.bean.PangolinSignBean

/**
 * 穿山甲短剧登录：从服务器取签名参数（也含解锁集数、观看上报时长），用它登录短剧 SDK。
 * sharedLoginState is null until a login attempt has reported.
 */
object PangolinLoginUtils {
    private const val TAG = "PangolinLogin ==>"
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Written from coroutines and by logout, and read by getSignBean from any thread; volatile
     * makes each write visible at once.
     */
    @Volatile
    private var signBean: PangolinSignBean? = null
    private val loginState = MutableStateFlow<Boolean?>(null)
    val sharedLoginState: StateFlow<Boolean?> = loginState.asStateFlow()

    fun getSignBean(): PangolinSignBean? = signBean

    /**
     * Null (never reported) and false both count as not logged in.
     */
    fun isLoggedIn(): Boolean = loginState.value == true

    private suspend fun loadSign(): PangolinSignBean? {
        val response = PangolinManager.getSign()
        val bean = if (response.isSuccess()) response.getDataBean() else null
        LogUtils2.log(TAG, "loadSign success = ${bean != null}")
        // A failed or empty response keeps the sign cached earlier.
        if (bean != null) signBean = bean
        return bean
    }

    fun preloadSignAPI() {
        scope.launch { loadSign() }
    }

    /** Only for a logged-in app user who is not yet logged in to the short-drama SDK. */
    fun autoLogin() {
        if (isLoggedIn() || !VzanSPUtils.isLoggedIn()) return
        scope.launch {
            // Without a sign, the coroutine ends and loginState keeps its current value.
            val sign = signBean ?: loadSign() ?: return@launch
            DJXSdk.service().login(Gson().toJson(sign), object : IDJXService.IDJXCallback<Boolean> {
                override fun onSuccess(result: Boolean?, others: DJXOthers?) {
                    // A null result counts as failure, the same as false.
                    loginState.value = result == true
                }

                override fun onError(error: DJXError) {
                    LogUtils2.log(TAG, "autoLogin onError = $error")
                    loginState.value = false
                }
            })
        }
    }

    fun logout() {
        DJXSdk.service().logout()
        // Cleared so that the next autoLogin fetches a fresh sign, while the state becomes false
        // rather than null.
        signBean = null
        loginState.value = false
    }
}
