package com.norvovia.viewmodel

import com.vellevik.lib_base.base.mvi.BaseMviViewModel
import com.norvovia.api.HomeManager
import com.norvovia.utils.SiteInfoDataStore
import java.util.HashMap

/**
 * Native 直播间 ViewModel。
 * 输入事件：[HomeIntent]；状态：[HomeState]；一次性事件：[HomeEffect]。
 */
class NativeHomeViewModel : BaseMviViewModel<HomeState, HomeIntent, HomeEffect>() {

    // ========== 绑定主播 ==========

    suspend fun bindAgentById(followId: String) {
        val state = uiState.value
        // Skips the request while state already reports a bind by ID in progress.
        if (state.isBindingAgentById) return

        val zbId = getLiveRoomId()
        val params = HashMap<String, String>().apply {
            put("zbId", zbId)
            put("followId", followId)
        }
        updateState { clearStatusFlagsA() }

        try {
            val response = HomeManager.bindAgent(params)
            if (!response.isSuccess) {
                sendEffect(HomeEffect.ShowToast(response.msg ?: "绑定失败"))
                return
            }
            updateState { clearStatusFlagsB() }
            sendEffect(HomeEffect.ShowToast("绑定成功"))
            loadLiveInfo(true)
        } catch (e: Exception) {
            e.printStackTrace()
            sendEffect(HomeEffect.ShowToast(e.message ?: "网络异常，请稍后重试"))
        } finally {
            // Runs on every path, including the early return on a failed response and on
            // exceptions, so these flags are reset however the bind ends.
            updateState { clearStatusFlagsC() }
        }
    }

    // ========== 拉取主题色 ==========

    /**
     * 拉取站点属性并解析主题色：
     *  - 用当前状态里的 themeColor 作为对比基线。
     *  - 若返回的新色与基线不同：写入存储 + 返回新色。
     *  - 若请求失败、相同或解析失败：返回 null。
     */
    suspend fun loadThemeColor(): String? {
        // The baseline is read before the request.
        val previousColor = uiState.value.themeColor
        return try {
            val response = fetchSiteAttributeValues()
            if (!response.isSuccess) return null
            val newColor = parseAttrColor(response.dataBean?.attrval)
            // An unchanged or unparsable color yields null and skips the storage write, so callers
            // only see actual changes.
            if (newColor == null || newColor == previousColor) return null
            SiteInfoDataStore.saveThemeColor(newColor)
            newColor
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
