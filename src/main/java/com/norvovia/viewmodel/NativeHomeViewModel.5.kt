package com.norvovia.viewmodel

import com.google.gson.Gson
import com.vellevik.lib_base.base.mvi.BaseMviViewModel
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.api.HomeManager
import com.norvovia.bean.AppMatchLinkBean
import com.norvovia.bean.InuseTemplateBean
import com.norvovia.bean.ShopBean
import com.norvovia.bean.SiteAttributeValueCacheBean
import com.norvovia.bean.TempJsonBean
import com.norvovia.controller.ScanController
import com.norvovia.utils.DataStoreUtils

class NativeHomeViewModel : BaseMviViewModel<LiveInfoUiState, UiIntent, MineUiEvent>() {

    companion object {
        // 缓存 Key
        private const val KEY_HOME_TEMP_JSON_LIST = "home_temp_json_list"
        private const val KEY_HOME_VERSION_NAME = "home_version_name"
        private const val KEY_HOME_FOLLOW_INFO = "home_follow_info"
        private const val KEY_HOME_STORE_IS_PROTECTED = "home_store_is_protected"
        private const val KEY_HOME_NATIVE_USER_INFO = "home_native_user_info"
    }

    /**
     * 根据代理商信息向接口查询代理商品，筛选出原列表中属于代理的商品
     *
     * 接口失败或异常时返回原列表
     */
    suspend fun filterByAgentProducts(
        originalProductList: List<ShopBean>, zbid: String
    ): List<ShopBean> {
        val followInfo = uiState.value.followInfo
        val agentGoodId = followInfo?.agentId
        val storeId = followInfo?.followStoreId

        // Missing follow info, agent id or store id, or a store id of "0", yields an empty list
        // rather than the original one.
        if (followInfo == null || agentGoodId.isNullOrBlank() || storeId == null || storeId == "0") {
            return emptyList()
        }

        // Products without an id are dropped, so ids [1, null, 3] become "1,3"; if no product has
        // an id, no request is made.
        val allProductIds = originalProductList.mapNotNull { it.id }
        val allProductIdsStr = allProductIds.joinToString(",")
        if (allProductIdsStr.isBlank()) return emptyList()

        return try {
            val params = hashMapOf<String, String>()
            params["zbId"] = zbid
            params["storeId"] = storeId
            params["proIds"] = allProductIdsStr
            LogUtils2.log("=============followInfo.agentCategoryId====${followInfo.agentCategoryId}")
            if (!followInfo.agentCategoryId.isNullOrBlank()) {
                params["agentCategoryId"] = followInfo.agentCategoryId
            }

            val response = HomeManager.fetchAgentProductIds(params)
            // A successful non-empty answer keeps only matching products, in their original order.
            if (response.isSuccess && response.dataBean?.isNotEmpty() == true) {
                val agentProductIds = response.dataBean?.toSet() ?: emptySet()
                originalProductList.filter {
                    val id = it.id
                    id != null && id in agentProductIds
                }
            } else if (response.isSuccess) {
                emptyList()
            } else {
                originalProductList
            }
        } catch (e: Exception) {
            originalProductList
        }
    }

    /**
     * 开启会员等级且存在商品 tab 时，重新获取会员状态并更新到状态中
     */
    suspend fun refreshMemberStatusForTab() {
        val state = uiState.value
        val bean = state.liveRoomInfoAlt
        if (bean?.isMemberShipLevel != true) return
        // 只有存在商品 tab 时才需要刷新
        val hasProductTab = state.tempJsonList.any { it.type == "31" }
        if (!hasProductTab) return

        // 重新获取会员状态
        val result = fetchMember(state.liveRoomInfoAlt)
        // 有新数据则更新到状态中
        if (result != null) {
            // A null result leaves the previous member flag unchanged.
            updateState { copy(isMember = result) }
        }
    }

    /**
     * 逐个交给 flattenTempBeans 处理，返回处理后的新列表
     */
    fun filterTempJsonList(list: List<TempJsonBean>): List<TempJsonBean> {
        // flattenTempBeans appends into this list, so the output follows the input order.
        val filtered = mutableListOf<TempJsonBean>()
        list.forEach { bean ->
            flattenTempBeans(filtered, bean)
        }
        return filtered
    }

    /**
     * 将当前状态中的数据保存到 DataStore 缓存中
     */
    suspend fun saveDataToCache() {
        val currentState = uiState.value

        // 1. 缓存 JSON
        if (currentState.tempJsonList.isNotEmpty()) {
            val jsonStr = Gson().toJson(currentState.tempJsonList)
            DataStoreUtils.putString(KEY_HOME_TEMP_JSON_LIST, jsonStr)
        }

        // 2. 缓存 版本号
        if (!currentState.versionName.isNullOrBlank()) {
            DataStoreUtils.putString(KEY_HOME_VERSION_NAME, currentState.versionName!!)
        }

        // 3. 缓存 FollowInfo (代理商信息)
        currentState.followInfo?.let {
            DataStoreUtils.putObject(KEY_HOME_FOLLOW_INFO, it)
        }

        // 4. 缓存 店铺保护状态
        DataStoreUtils.putBoolean(KEY_HOME_STORE_IS_PROTECTED, currentState.isStoreProtected)

        // 5. 缓存 UserInfo
        currentState.nativeUserInfo?.let {
            DataStoreUtils.putObject(KEY_HOME_NATIVE_USER_INFO, it)
        }
    }

    /**
     * 拉取当前使用中的模板数据
     */
    suspend fun fetchInuseTemplate(): BaseResponse<InuseTemplateBean> {
        val params = hashMapOf<String, String>()
        params["askId"] = "0"
        params["zbid"] = zbid
        // 判断当前是否打开了底部导航的装修
        val isUrlRedirect = LiveRoomNotificationUtils.getBottomNaviGaSetting()?.openDecoration == true
        if (isUrlRedirect) {
            // indexType is sent only when bottom navigation decoration is open.
            params["indexType"] = "8"
        }
        return HomeManager.fetchInuseTemplate(params)
    }

    /**
     * 处理匹配链接
     */
    fun handleMatchLink(appMatchLinkBean: AppMatchLinkBean) {
        ScanController.openZbIfPresent(appMatchLinkBean)
    }

    /**
     * 获取自定义属性值
     */
    suspend fun fetchSiteAttributeValues(): BaseResponse<SiteAttributeValueCacheBean> {
        val params = hashMapOf<String, String>()
        params["zbid"] = zbid
        params["type"] = "851"
        return HomeManager.fetchSiteAttributeValueCache(params)
    }
}
