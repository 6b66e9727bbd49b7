package com.norvovia.viewmodel

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.vellevik.lib_base.base.mvi.BaseMviViewModel
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.norvovia.api.HomeManager
import com.norvovia.bean.SiteInfoModuleBean
import com.norvovia.bean.TempJsonBean
import com.norvovia.bean.TopicBean
import com.norvovia.utils.SiteInfoDataStore

class NativeHomeViewModel : BaseMviViewModel<LiveInfoUiState, UiIntent, MineUiEvent>() {

    /**
     * Updates dataList in place. Only type "13" entries whose id keys a JSON object in the
     * response are replaced. An exception stops the loop, but entries already replaced stay
     * replaced.
     */
    suspend fun loadIndexTemplateDataPv(dataList: MutableList<TempJsonBean>) {
        try {
            val map = HashMap<String, String>().also {
                it["zbId"] = getLiveRoomId()
                it["askId"] = "0"
                // indexType is sent only when openDecoration is exactly true. A null setting
                // leaves it out.
                if (LiveRoomNotificationUtils.getBottomNaviGaSetting()?.openDecoration == true) {
                    it["indexType"] = "8"
                }
            }
            val result = HomeManager.getUseIndextemplateDataPv(map)
            if (!result.isSuccess) return
            val dataBean = result.dataBean as? JsonObject ?: return
            // 遍历模版列表，查找 type=13 的部分
            dataList.forEachIndexed { cursor, bean ->
                // 只处理 type == "13" 的模版
                if (bean.type != "13") return@forEachIndexed

                // 获取 id，用于在 dataBean JSON 中查找对应的数据
                val targetId = bean.id ?: return@forEachIndexed

                // 从 dataBean 中获取该 id 对应的 JSON 对象
                val targetJson = dataBean[targetId]?.takeIf { it.isJsonObject }?.asJsonObject ?: return@forEachIndexed

                // 2. 解析内容：遍历 data 数组，将其转化为 TopicBean 列表，以 id 存入 Map
                val contentArray = targetJson["data"]?.takeIf { it.isJsonArray }?.asJsonArray ?: return@forEachIndexed

                // 构造以 ID 为键的查询表
                val contentMap = contentArray.mapNotNull { element ->
                    if (!element.isJsonObject) return@mapNotNull null
                    val itemObj = element.asJsonObject

                    // 3. 标识符获取：尝试获取用于映射的主键（id 优先于 Id）
                    val identifier = itemObj["id"]?.takeIf { !it.isJsonNull }?.asString
                        ?: itemObj["Id"]?.takeIf { !it.isJsonNull }?.asString
                        ?: return@mapNotNull null
                    // 4. 数据实例化：将 JSON 对象安全转换为 TopicBean 对象
                    val bean = try {
                        // A bad element is dropped on its own and does not skip the whole
                        // template.
                        Gson().fromJson(itemObj, TopicBean::class.java)
                    } catch (e: Exception) {
                        null
                    } ?: return@mapNotNull null
                    identifier to bean
                }.toMap()
                // 如果没有有效的内容数据，则跳过
                if (contentMap.isEmpty()) return@forEachIndexed

                // 获取默认的 topicList 列表
                val templateTopicList = bean.data?.topicList ?: return@forEachIndexed

                // 3. 数据合并与保底：
                val updatedTopicList = templateTopicList.map { templateItem ->
                    // 在内容 Map 中根据 ID 查找匹配项
                    val contentItem = templateItem.id?.let { contentMap[it] }

                    // Only status, isPv and pv come from the response. All other fields keep their
                    // template values.
                    if (contentItem != null) {
                        // 情况 A：接口返回了新数据，以接口为准更新状态
                        templateItem.copy(
                            status = contentItem.status,
                            isPv = contentItem.isPv,
                            pv = contentItem.pv)
                    } else {
                        // 情况 B：接口未返回该项，保持 templateTopicList 的初始数据
                        templateItem
                    }
                }
                // 更新数据列表中的实例
                dataList[cursor] = bean.copy(data = bean.data.copy(topicList = updatedTopicList))
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
    suspend fun loadLiveInfo(dumpState: Boolean) {
        val tempBean = fetchAndRefreshTemplate()
        clearLiveInfo()
        // Visibility flags are reset only while content is not yet ready, so already shown content
        // is not hidden during a reload.
        if (!uiState.value.isContentReady) {
            updateState { clearVisibleFlag(this) }
        }
        loadSubData(tempBean, dumpState)
    }

    suspend fun loadLiveInfoComponent(): SiteInfoModuleBean? {
        val localBean = uiState.value.siteInfo
        try {
            val result = fetchSiteInfoModule()
            if (!result.isSuccess) return null
            val serverBean = result.dataBean
            // Null means failure, no data, or no change. Callers cannot tell these apart. Equal
            // data is not saved again.
            if (serverBean == null || serverBean == localBean) {
                return null
            }
            SiteInfoDataStore.saveSiteInfo(serverBean)
            return serverBean
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
