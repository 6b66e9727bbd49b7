package com.norvovia.viewmodel

import com.google.gson.JsonParser
import com.vellevik.lib_base.base.mvi.BaseMviViewModel
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.api.HomeManager
import com.norvovia.bean.LiveRoomInfoBean
import com.norvovia.bean.NativeUserInfoBean
import com.norvovia.bean.TopicBean
import com.norvovia.utils.AppDataCenter
import com.norvovia.utils.DataStoreUtils
import java.util.concurrent.CancellationException

class NativeHomeViewModel : BaseMviViewModel<LiveInfoUiState, UiIntent, MineUiEvent>() {

    // 过滤在线页面展示
    suspend fun filterTopicsByShowRule(
        showRuleRaw: String?,
        homeTopics: List<TopicBean>,
        agentId: String?,
    ): List<String> {
        // Blank rule or no topics gives an empty list without parsing.
        if (showRuleRaw.isNullOrBlank() || homeTopics.isEmpty()) {
            return emptyList()
        }
        val showRuleType: Int = try {
            val jsonElement = JsonParser.parseString(showRuleRaw)
            val jsonObject = jsonElement.asJsonObject
            // A missing, JSON-null or unparsable showRule becomes 0, and 0 selects no topics.
            jsonObject["showRule"]?.takeIf { !it.isJsonNull }?.asInt ?: 0
        } catch (e: Exception) {
            0
        }

        LogUtils2.log("============showRule===$showRuleType")

        // Only rule 1 (agent list) and rule 2 (category visibility) pick topic ids; any other
        // value returns none.
        return when (showRuleType) {
            1 -> {
                loadAgentShowRuleList(
                    homeTopics,
                    agentId
                )
            }

            2 -> {
                loadCategoryVisibleTpIds(homeTopics, agentId)
            }

            else -> emptyList()
        }
    }

    suspend fun loadUserAgentStore(): UserAgentStoreLoadResult {
        val zbId = getLiveRoomId()
        val params = HashMap<String, String?>().apply {
            put("zbId", zbId)
        }
        // Stays false if the setting request fails or is unsuccessful, and that false is still
        // persisted below.
        var storeIsProtected = false
        try {
            val storeResp = HomeManager.getStoreSetting(params)
            if (storeResp.isSuccess()) {
                storeIsProtected = storeResp.dataBean?.storeIsProtected == true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils2.log("loadUserAgentStore getStoreSetting error: $e")
        }
        // Follow info is loaded whether or not the store setting request succeeded.
        val followInfo = loadFollowInfo()
        DataStoreUtils.putBoolean(
            "home_store_is_protected",
            storeIsProtected
        )
        return UserAgentStoreLoadResult(
            storeIsProtected = storeIsProtected,
            followInfo = followInfo
        )
    }

    suspend fun loadUserInfo(): NativeUserInfoBean? {
        return try {
            val params =
                HashMap<String, String?>().apply {
                    put("liveId", getLiveRoomId())
                    put("fromType", "index")
                }
            val response = HomeManager.getUserInfo(params)
            if (response.isSuccess()) response.dataBean else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns false when the check does not apply, null when the result is unknown, and true only
     * when the first returned entry is a member.
     */
    suspend fun checkCurrentUserMember(roomInfo: LiveRoomInfoBean?): Boolean? {
        if (roomInfo == null || roomInfo.applyId != 18) {
            return false
        }
        val userId = AppDataCenter.userInfo.id
        if (userId.isNullOrBlank()) {
            return false
        }
        return try {
            val params =
                mapOf(
                    "zbid" to getLiveRoomId(),
                    "userIds" to listOf(userId),
                )
            val response = HomeManager.checkMemberInfoByIds(params)
            if (response.isSuccess()) {
                response.dataBean?.firstOrNull()?.isMember == true
            } else {
                null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtils2.log("CheckMemberInfoByIds 请求异常：$e")
            null
        }
    }

    suspend fun loadVersionName(): String? {
        val current = (uiStateFlow().value).versionName
        try {
            val response = fetchSiteInfo()
            if (!response.isSuccess()) return null

            val siteInfo = response.dataBean ?: return null
            val target = siteInfo.versionName
            // Returns null when the version is blank or equals the current state, so only a
            // changed version is stored.
            if (target.isNullOrBlank() || target == current) return null
            DataStoreUtils.putString("home_version_name", target)
            return target

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
