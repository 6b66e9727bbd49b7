package com.norvovia.viewmodel

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.vellevik.lib_base.base.mvi.BaseMviViewModel
import com.vellevik.lib_base.bean.BottomNaviGaSettingBean
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.norvovia.api.HomeManager
import com.norvovia.bean.FollowInfoBean
import com.norvovia.bean.InuseTemplateBean
import com.norvovia.utils.DataStoreUtils
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Screen state for the native home page, built from template lists and several parallel requests.
 */
class NativeHomeViewModel : BaseMviViewModel<LiveInfoUiState, UiIntent, MineUiEvent>() {

    /**
     * 子数据加载
     */
    suspend fun loadSubData(it: InuseTemplateBean?, loadtemp: Boolean) {
        // With no bean, reloads from the template list already in state; either way it works on a
        // mutable copy.
        val templates = if (it != null) {
            (it.tempJson?.let(::parseTempJson) ?: emptyList()).toMutableList()
        } else {
            uiState.value.tempJsonList.toMutableList()
        }

        // Any failing child cancels its siblings and rethrows here, so neither state update below
        // runs after a failure.
        coroutineScope {

            // 先启动所有独立API协程（真正并行执行）
            val liveRoomDeferred = async { fetchLiveRoomInfo() }
            val siteInfoDeferred = async { fetchSiteAttributes() }
            val themeColorDeferred = async { fetchThemeColor() }
            val versionNameDeferred = async { fetchVersionName() }
            val userInfoDeferred = async { fetchMineUserInfo() }
            val generalizeRuleDeferred = async { loadGeneralizeRule() }
            val agentBindViewDeferred = async { loadAgentBindView() }

            // Runs on this coroutine while the async requests above proceed.
            val pageState = fetchPageState()
            val followInfoFromStore = pageState.getFollowInfo()
            val isStoreProtected = pageState.isStoreIsProtected()

            // Publishes follow info and protection early, before the slower results arrive.
            updateUiState {
                it.copy(
                    followInfo = if (followInfoFromStore.isReadyState()) followInfoFromStore.getFollowInfoBean() else it.followInfo,
                    followInfoLoaded = followInfoFromStore.isReadyState(),
                    isStoreProtected = isStoreProtected
                )
            }

            val originalTempJsonList = templates
            val currentTempJsonList = normalizeTempList(templates)

            // Type checks use the normalized list, not the raw templates.
            val hasIndexTemplateType = currentTempJsonList.any { it.type == "13" }
            val hasLiveRoomType = currentTempJsonList.any { it.type == "31" }
            val hasShopType = currentTempJsonList.any { it.type == "16" }
            val hasFollowType = currentTempJsonList.any { it.type == "46" }
            val hasSyncTemplateType = currentTempJsonList.any { it.type == "49" }
            val hasPointsMallType = currentTempJsonList.any { it.type == "51" }

            // A null result falls back to the room info in state; with no live-room template the
            // pager is never selected.
            val liveRoomInfo = liveRoomDeferred.await()
            val liveRoomIsShow = if (hasLiveRoomType) {
                checkLiveRoomInfo(liveRoomInfo ?: uiState.value.liveRoomInfo) ?: false
            } else {
                false
            }

            // Started only after normalization, because both requests read the normalized list.
            val shopDeferred = if (hasShopType) async { fetchShopData(currentTempJsonList) } else null
            val pointsMallDeferred = if (hasPointsMallType) async { fetchPointsMallData(currentTempJsonList) } else null

            var mineRoomData: JsonObject? = null
            // On success a non-null result is cached; on any exception the cached copy is used
            // instead.
            if (hasIndexTemplateType) {
                mineRoomData = try {
                    val zbId = getSiteId()
                    val map = HashMap<String, String>()
                    map["zbId"] = zbId
                    map["askId"] = "0"
                    val naviSetting: BottomNaviGaSettingBean? = LiveRoomNotificationUtils.getBottomNaviGaSetting()
                    if (naviSetting?.openDecoration == true) {
                        // Sent only when decoration is switched on in the bottom navigation
                        // setting.
                        map["indexType"] = "8"
                    }
                    val data = HomeManager.getIndexTemplate(map).dataBean as JsonObject?
                    if (data != null) {
                        DataStoreUtils.putString("index_template_data", data.toString())
                    }
                    data
                } catch (e: Exception) {
                    e.printStackTrace()
                    // 请求失败时回退到本地缓存的模板数据
                    val cache = DataStoreUtils.getString("index_template_data")
                    if (cache != null) {
                        try {
                            // Malformed or non-object cache yields null rather than failing the
                            // load.
                            val element: JsonElement? = JsonParser.parseString(cache)
                            element?.takeIf { it.isJsonObject }?.asJsonObject
                        } catch (parseError: Exception) {
                            null
                        }
                    } else {
                        null
                    }
                }
            }

            if (hasSyncTemplateType) {
                syncTemplateList(currentTempJsonList, it?.tempJson)
            }

            // Merges only when either a fresh or a cached index template is available.
            if (hasIndexTemplateType && mineRoomData != null) {
                mergeJsonIntoTemplates(currentTempJsonList, mineRoomData)
                appendTemplates(currentTempJsonList)
            }

            val siteInfo = siteInfoDeferred.await()
            if (hasFollowType) {
                val followInfo: FollowInfoBean = if (followInfoFromStore.isReadyState()) {
                    followInfoFromStore.getFollowInfoBean()
                } else {
                    uiState.value.followInfo
                }

                applyFollowInfo(currentTempJsonList, followInfo, siteInfo ?: uiState.value.siteInfo)
            }

            val themeColorPaddingDynamic = themeColorDeferred.await()
            val versionStr = versionNameDeferred.await()
            val mineUserInfo = userInfoDeferred.await()

            // Results are ignored; awaiting makes sure they finish before the lists are merged.
            shopDeferred?.await()
            pointsMallDeferred?.await()

            generalizeRuleDeferred.await()
            agentBindViewDeferred.await()

            // The original list is what gets published, so it must receive the processed entries
            // first.
            mergeTempLists(originalTempJsonList, currentTempJsonList)

            // Null results keep the previous state values.
            updateUiState {
                it.copy(
                    isFocus = mineUserInfo?.isFocus ?: it.isFocus,
                    isPagerSelect = liveRoomIsShow,
                    isLoadTemp = true,
                    isRefresh = true,
                    tempJsonList = originalTempJsonList.toList(),
                    siteInfo = siteInfo ?: it.siteInfo,
                    liveRoomInfo = liveRoomInfo ?: it.liveRoomInfo,
                    themeColor = themeColorPaddingDynamic ?: it.themeColor,
                    versionName = versionStr ?: it.versionName,
                    followInfo = if (followInfoFromStore.isReadyState()) followInfoFromStore.getFollowInfoBean() else it.followInfo,
                    followInfoLoaded = followInfoFromStore.isReadyState(),
                    isStoreProtected = isStoreProtected,
                    mineUserInfoBean = mineUserInfo ?: it.mineUserInfoBean
                )
            }
            refreshState()
        }
    }
}
