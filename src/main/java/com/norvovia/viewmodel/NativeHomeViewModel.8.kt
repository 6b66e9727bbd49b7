package com.norvovia.viewmodel

import com.vellevik.lib_base.base.mvi.BaseMviViewModel
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.HomeManager
import com.norvovia.bean.CombinationCardBean
import com.norvovia.bean.FollowInfoBean
import com.norvovia.bean.SiteInfoModuleBean
import com.norvovia.bean.TempJsonBean
import com.norvovia.bean.TopicBean
import com.norvovia.components.fetchExclusiveLiveData
import com.norvovia.components.roleIdGetter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class NativeHomeViewModel : BaseMviViewModel<LiveInfoUiState, UiIntent, MineUiEvent>() {

    // ==================== 数据加载方法 ====================

    /**
     * 根据权限过滤类别数据
     *
     * @param topics 原始类别列表
     * @param zbId 直播间ID
     * @return 过滤后的类别 ID 列表
     */
    suspend fun loadAgentShowRuleList(topics: List<TopicBean>, zbId: String): List<String> {
        val agentId = uiState.value.followInfoAlt?.agentId

        // 无代理商 ID，返回空列表
        if (agentId.isNullOrBlank()) {
            return emptyList()
        }

        // 只检查类别权限（types == 5）
        val categoryTopics = topics.filter { it.types == 5 }
        // Only category topics (types == 5) are sent for checking, and topics without an id are
        // dropped, so other topics never appear in the result.
        val tpIds = categoryTopics.mapNotNull { it.id }

        // 无需要检查的类别，返回空列表
        if (tpIds.isEmpty()) {
            return emptyList()
        }

        // Ids are sent as one comma-joined value, e.g. ["3", "7"] becomes "3,7".
        val tpIdsStr = tpIds.joinToString(",")

        // 异常时返回所有待检查的类别 ID；请求失败或无数据时返回空列表
        return try {
            val params = HashMap<String, String>()
            params["agentId"] = agentId
            params["zbId"] = zbId
            params["tpIds"] = tpIdsStr
            val response = HomeManager.getShowTpIds(params)

            if (response.isSuccess) {
                response.dataBean ?: emptyList()
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            // A thrown exception keeps every checked category, while a failed response or missing
            // data yields none.
            tpIds
        }
    }

    /**
     * 返回权限过滤后的类别 ID 列表
     */
    suspend fun loadCategoryVisibleTpIds(topics: List<TopicBean>, zbId: String): List<String> {
        val tpIds = topics.mapNotNull { it.id }
        if (tpIds.isEmpty()) {
            return emptyList()
        }

        val tpIdsStr = tpIds.joinToString(",")
        val userId = VzanSPUtils.getUserId()

        // 异常处理，失败时返回所有类别
        return try {
            val params = HashMap<String, String>()
            params["userId"] = userId
            params["zbId"] = zbId
            params["tpIds"] = tpIdsStr
            val response = HomeManager.getCategoryVisibleTpIds(params)

            if (response.isSuccess) {
                // Any failure or missing data falls back to the full id list, so categories stay
                // visible rather than disappear.
                response.dataBean ?: tpIds
            } else {
                tpIds
            }
        } catch (e: Exception) {
            tpIds // 接口失败时返回所有类别
        }
    }

    /**
     * 加载编排数据（MVI 版本）
     *
     * 使用 Map 存储每个编排组件的数据，然后在 coroutineScope 中统一处理。
     * 协程取消异常会重新抛出，其他错误只打印并记录日志。
     *
     * @param tempOModuleData 需要加载编排数据的组件列表
     * @param tempJson 直播间模板配置 JSON（可选，如果为空则尝试从 bean 获取或跳过）
     */
    suspend fun loadCombinationData(tempOModuleData: List<TempJsonBean>, tempJson: String? = null) {
        try {
            val zbId = getLiveRoomId()

            // 1. 优先使用传入的 tempJson，如果为空则尝试从 bean 获取，最后跳过
            val jsonStr = tempJson ?: uiState.value.inuseTemplateBeanAlt?.tempJson

            // 如果没有 tempJson，跳过编排数据加载
            if (jsonStr == null) {
                return
            }

            // 2. 解析 JSON 并加载编排数据（IO 线程）
            val combinationDataMap = withContext(Dispatchers.IO) {
                loadCombinationDataMap(jsonStr)
            }

            if (combinationDataMap.isEmpty()) {
                return
            }

            // 3. 为每个编排组件加载数据
            // 不修改组件自身的 combinationList，而是构建一个 Map
            val dataMap = mutableMapOf<String, List<CombinationCardBean>>()

            // 收集需要加载数据的编排组件
            for (temp in tempOModuleData) {
                // Only type "49" components with a non-empty combinationList are collected; a
                // repeated id overwrites the earlier entry.
                if (temp.type == "49" &&
                    temp.id != null &&
                    temp.data?.combinationList?.isNotEmpty() == true
                ) {
                    // The condition above guarantees both values are non-null here.
                    dataMap[temp.id] = temp.data!!.combinationList!!
                }
            }

            // 加载所有编排组件数据
            coroutineScope {
                syncCombinationData(
                    tempOModuleData = tempOModuleData,
                    combinationDataMap = combinationDataMap,
                    dataMap = dataMap,
                    zbId = zbId
                )
            }

        } catch (e: CancellationException) {
            // 重新抛出协程取消异常，保持协程取消语义
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils2.error("loadCombinationData error: $e")
        }
    }

    /**
     * 加载独播直播间数据（MVI 版本）
     *
     * @param temps 模板数据列表
     * @param followInfoBean 关注信息
     * @param siteInfo SiteInfo 模块数据
     */
    suspend fun loadExclusiveLiveData(
        temps: List<TempJsonBean>,
        followInfoBean: FollowInfoBean?,
        siteInfo: SiteInfoModuleBean?
    ) {
        val zbId = getLiveRoomId()
        // Without a room id there is nothing to request, so the fetch is skipped.
        if (zbId.isBlank()) return

        fetchExclusiveLiveData(
            temps = temps,
            zbId = zbId,
            agentId = followInfoBean?.agentId,
            getRoleId = roleIdGetter(siteInfo?.roleId),
            updateBlock = exclusiveLiveDataBlock()
        )
    }

}
