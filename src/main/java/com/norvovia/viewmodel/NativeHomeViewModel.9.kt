package com.norvovia.viewmodel

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.vellevik.lib_base.base.mvi.BaseMviViewModel
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.api.HomeManager
import com.norvovia.bean.DataBean
import com.norvovia.bean.TempJsonBean
import com.norvovia.bean.TopicBean
import com.norvovia.utils.DataStoreUtils
import java.util.HashMap
import java.util.concurrent.CancellationException

class NativeHomeViewModel : BaseMviViewModel<HomeState, HomeIntent, HomeEffect>() {

    suspend fun loadFollowInfo(): FollowInfoLoadResult {
        val liveRoomId = getLiveRoomId()
        val siteParams = HashMap<String, String?>().apply {
            put("zbId", liveRoomId)
        }
        return try {
            val requestResult = HomeManager.getFollowInfo(siteParams)
            // A failed request returns no data and leaves the cached "home_follow_info" untouched.
            if (!requestResult.isSuccess) {
                FollowInfoLoadResult(false, null)
            } else {
                val dataBean = requestResult.dataBean
                DataStoreUtils.putObject("home_follow_info", dataBean)
                FollowInfoLoadResult(true, dataBean)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils2.log("loadFollowInfo error: $e")
            FollowInfoLoadResult(false, null)
        }
    }

    suspend fun loadGeneralizeRule() {
        val liveRoomId = getLiveRoomId()
        // A blank room id skips the request entirely, so the state keeps its current rule.
        if (liveRoomId.isBlank()) return
        val siteParams = HashMap<String, String?>().apply {
            put("zbid", liveRoomId)
        }
        try {
            val result = HomeManager.getGeneralizerule(siteParams)
            if (result.isSuccess) {
                result.dataBean?.let { data ->
                    updateState { applyGeneralizeRule(data, this) }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun loadIndexTemplateData(
        keepTemJson: MutableList<TempJsonBean>,
        jsObj: JsonObject
    ) {
        // Any uncaught error stops the loop, but entries already replaced in keepTemJson stay
        // replaced.
        try {
            val liveRoomId = getLiveRoomId()
            // Indexed loop because entries are swapped in place; set() is not a structural change,
            // so iteration stays valid.
            for (index in keepTemJson.indices) {
                val bean = keepTemJson[index]
                if (bean.type != "13") continue
                val id = bean.id ?: continue
                val dataElement = jsObj.get(id) ?: continue
                if (!dataElement.isJsonObject) continue
                val dataObj = dataElement.asJsonObject
                val templateType = dataObj.get("type")?.takeIf { !it.isJsonNull }?.asInt
                // Both the template entry's type and the payload's own "type" must be 13 before
                // the payload is parsed.
                if (templateType != 13) continue
                val dataContent = dataObj.get("data") ?: continue
                // The topic list is either the array itself or the "data" array of an object
                val list: List<TopicBean> = try {
                    when {
                        dataContent.isJsonArray ->
                            Gson().fromJson<List<TopicBean>>(dataContent, object : TypeToken<List<TopicBean>>() {}.type)

                        dataContent.isJsonObject -> {
                            val arr = dataContent.asJsonObject.get("data")
                            if (arr != null && arr.isJsonArray) {
                                Gson().fromJson<List<TopicBean>>(arr, object : TypeToken<List<TopicBean>>() {}.type)
                            } else {
                                listOf()
                            }
                        }

                        else -> listOf()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    listOf()
                }

                LogUtils2.log("======loadIndexTemplateData=====" + bean.name + "===" + list.size + "==" + bean)

                if (list.isNotEmpty()) {
                    val topicNamesStr = bean.data?.attach
                    val topicShowRuleList = filterTopicsByShowRule(topicNamesStr, list, liveRoomId)

                    LogUtils2.log("======loadIndexTemplateData==topicShowRuleList=222=="+bean.data?.title+"===="+topicShowRuleList)

                    // Without existing data, a new DataBean carries only the topic list and its
                    // show-rule list.
                    val updatedData = bean.data?.copy(topicList = list) ?: DataBean(topicList = list)
                    updatedData.topicShowRuleList = topicShowRuleList
                    // Writes into the caller's list, so the caller sees the updated entries.
                    keepTemJson[index] = bean.copy(data = updatedData)

                    LogUtils2.log("======loadIndexTemplateData==222===" + bean.name + "===" + topicShowRuleList.size + "==" + updatedData)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
