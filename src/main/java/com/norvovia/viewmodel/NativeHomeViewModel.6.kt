package com.norvovia.viewmodel

import com.vellevik.lib_base.base.mvi.BaseMviViewModel
import com.vellevik.lib_base.network.BaseResponse
import com.norvovia.api.HomeManager
import com.norvovia.bean.LiveRoomInfoBean
import com.norvovia.bean.SiteInfoBean
import com.norvovia.bean.SiteInfoModuleBean
import com.norvovia.utils.DataStoreUtils

/**
 * DataStore key for the cached user info.
 */
internal const val NATIVE_USER_INFO_CACHE_KEY = "home_native_user_info"

class NativeHomeViewModel : BaseMviViewModel<LiveInfoUiState, HomeIntent, HomeEffect>() {

    suspend fun toggleFollow() {
        val state = uiState.value
        val userInfo = state.nativeUserInfoBean
        val liveId = getLiveRoomId()
        // Roles 1 and 2 open the live settings page instead of following
        if (userInfo?.roleId == "1" || userInfo?.roleId == "2") {
            val httpsDomainUrl = uiState.value.siteInfoModule?.httpsDomainUrl
            if (!httpsDomainUrl.isNullOrBlank()) {
                sendEffect(HomeEffect.OpenUrl("$httpsDomainUrl/live/liveset-$liveId"))
            }
            // Returns even when no domain URL is known, so roles 1 and 2 never send a follow
            // request.
            return
        }
        // Missing user info counts as not following, so the request asks to follow.
        val currentIsFocus = userInfo?.isFocus == true

        // cancleFlag is "0" when the user currently follows and "1" otherwise.
        val request = kotlin.collections.hashMapOf(
            "cancleFlag" to if (currentIsFocus) "0" else "1",
            "liveid" to liveId,
            "types" to "focus",
            "focustype" to "click",
            "generalizeShopId" to "0"
        )
        try {
            val json = HomeManager.saveFocus(request)
            if (json.isSuccess) {
                val newIsFocus = !currentIsFocus
                // With no user info, newUserInfo is null: the state clears nativeUserInfoBean and
                // nothing is cached, while isFocus still flips.
                val newUserInfo = userInfo?.copy(isFocus = newIsFocus)
                updateState { copy(isFocus = newIsFocus, nativeUserInfoBean = newUserInfo) }
                // The cache is written only after the server reports success, so it matches the
                // updated state.
                newUserInfo?.let { DataStoreUtils.putObject(NATIVE_USER_INFO_CACHE_KEY, it) }
                val tip = if (newIsFocus) "关注成功" else "取消关注成功"
                sendEffect(HomeEffect.ShowToast(tip))
            } else {
                sendEffect(HomeEffect.ShowToast(json.msg ?: "操作失败"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            sendEffect(HomeEffect.ShowToast(e.toString() ?: "网络异常，请稍后重试"))
        }
    }

    suspend fun fetchSiteInfo(): BaseResponse<SiteInfoBean> {
        val siteParam = kotlin.collections.hashMapOf(
            "zbid" to getLiveRoomId()
        )
        return HomeManager.getSiteInfo(siteParam)
    }

    suspend fun fetchLiveRoomInfo(zbId: String): BaseResponse<LiveRoomInfoBean> {
        val param = kotlin.collections.hashMapOf(
            "zbid" to zbId,
            "generalizeShopId" to "0",
            "isNewDomain" to "1"
        )
        return HomeManager.getSiteInfoById(param)
    }

    suspend fun fetchSiteInfoModule(): BaseResponse<SiteInfoModuleBean> {
        val param = kotlin.collections.hashMapOf(
            "askId" to "0",
            "zbid" to getLiveRoomId()
        )
        return HomeManager.getSiteInfoModuleData(param)
    }
}
