package com.norvovia.viewmodel

import com.vellevik.lib_base.base.mvi.BaseMviViewModel
import com.vellevik.lib_base.utils.LogUtils
import com.norvovia.api.HomeManager
import com.norvovia.bean.InuseTemplateBean
import com.norvovia.bean.LiveRoomInfoBean
import com.norvovia.bean.TempJsonBean
import com.norvovia.utils.AppDataCenter
import java.util.concurrent.CancellationException

class NativeHomeViewModel : BaseMviViewModel<LiveInfoUiState, LiveInfoUiIntent, MineUiEvent>() {

    suspend fun loadLiveRoomInfo(): LiveRoomInfoBean? {
        val zbId = getLiveRoomId()
        try {
            val response = fetchLiveRoomInfo(zbId)
            if (!response.isSuccess()) {
                return null
            }
            val bean = response.dataBean ?: return null
            // 效验 API 返回时 liveRoomId 是否已被切换
            if (getLiveRoomId() != zbId) return null
            AppDataCenter.saveLiveRoomInfo(zbId, bean)
            // The caller receives what AppDataCenter holds after saving, not the raw response
            // bean.
            return AppDataCenter.getLiveRoomInfo()
        } catch (e: CancellationException) {
            // Cancellation must be rethrown so the coroutine actually stops; the generic catch
            // below would otherwise swallow it and return null.
            throw e
        } catch (e: Exception) {
            LogUtils.e("SiteInfoById 请求异常：$e")
            return null
        }
    }

    // 遍历模板，处理需要异步加载数据的模块
    suspend fun loadPointsMallData(items: MutableList<TempJsonBean>) {
        // Any exception ends the whole pass, but items already replaced before it stay replaced.
        try {
            val zbId = getLiveRoomId()

            // The loop walks indices because matching items are replaced in place in the caller's
            // list.
            for (i in items.indices) {
                val item = items[i]

                when (item.type) {
                    "51" -> {
                        val data = item.data ?: continue
                        val itemIds = data.itemIds
                        if (itemIds.isNullOrEmpty()) continue

                        // 积分活动列表
                        val params = HashMap<String, String>().apply {
                            this["zbId"] = zbId
                            // Ids are sent comma-joined, e.g. [3, 7] becomes "3,7".
                            this["idList"] = itemIds.joinToString(",")
                        }
                        val response = HomeManager.getMainIntegralActivityList(params)
                        val activities = response.dataBean
                        // On a failed or empty activity list the original item is left untouched.
                        if (!response.isSuccess() || activities.isNullOrEmpty()) continue

                        // 积分活动标题
                        var integralTitle: String? = null
                        // A failed title request does not skip the module; the activity list is
                        // still applied with a null title.
                        try {
                            val basicParams = HashMap<String, String>().apply {
                                this["zbId"] = zbId
                            }
                            val basicResponse = HomeManager.getIntegralBasic(basicParams)
                            if (basicResponse.isSuccess()) {
                                integralTitle = basicResponse.dataBean?.title
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // 用拷贝创建新模型对象，将获取的活动列表数据与积分活动标题(title)填充到itemIds、title字段中
                        items[i] = item.copy(data = data.copy(itemIds = activities, title = integralTitle))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("loadPointsMallData error: $e")
        }
    }

    // 将模板配置应用到页面状态
    fun applyInuseTemplate(tmpl: InuseTemplateBean) {
        val rawItems = tmpl.tempJson?.let { parseTempJson(it) } ?: emptyList()
        // 模板级别的配置
        val templatePageBgType = tmpl.pageBgType ?: 0
        // A blank color is treated like a missing one.
        val templatePageBgColor = tmpl.pageBgColor?.takeIf { it.isNotBlank() } ?: "#f8f9fa"
        val templatePageBgImage = tmpl.pageBgImage.orEmpty()
        val templatePageBgShowType = tmpl.pageBgShowType ?: 0

        updateState {
            buildStateFromTemplate(
                tmpl,
                rawItems,
                this@NativeHomeViewModel,
                templatePageBgType,
                templatePageBgColor,
                templatePageBgImage,
                templatePageBgShowType,
                this
            )
        }
    }
}
