package com.norvovia.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import com.vellevik.lib_base.base.mvi.BaseMviViewModel
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.api.HomeManager
import com.norvovia.bean.TempJsonBean

@StabilityInferred(parameters = 0)
class NativeHomeViewModel : BaseMviViewModel<LiveInfoUiState, UiIntent, MineUiEvent>() {
    override fun initialState(): LiveInfoUiState {
        return LiveInfoUiState()
    }

    suspend fun loadShopData(templateList: MutableList<TempJsonBean>) {
        try {
            val zbId = getLiveRoomId()
            val currentUserViewInfo = uiState().value.getFollowInfoAlt()
            val isGeneralizeShopTemplate =
                (uiState().value.getInuseTemplateBeanAlt()?.applyid == 16).toString()
            //商品模板
            templateList.forEachIndexed { index, tempJsonBean ->
                if (tempJsonBean.type == "16") {
                    val templateData = tempJsonBean.data ?: return@forEachIndexed
                    val params = hashMapOf<String, String>(
                        "ZbId" to zbId,
                        "isGeneralizeShopTemplate" to isGeneralizeShopTemplate,
                        "indexVerId" to (tempJsonBean.guid ?: tempJsonBean.id ?: "")
                    )
                    if (!currentUserViewInfo?.agentCategoryId.isNullOrBlank()) {
                        params.put("categoryId", currentUserViewInfo!!.agentCategoryId)
                    }
                    when (templateData.source) {
                        1 -> {
                            params.put("Sort", "addtime")
                            params.put("Orderby", "desc")
                            params.put("pagesize", "50")
                        }

                        2 -> {
                            if (templateData.itemType == 1) {//客户选择分类
                                val categoryIds = templateData.categoryIds
                                var firstCategoryId = categoryIds?.firstCatId
                                // A first-level category that is missing, blank or "0" skips the
                                // template with no request.
                                if (firstCategoryId.isNullOrBlank() || firstCategoryId == "0") {
                                    return@forEachIndexed
                                }
                                val secCategoryId = categoryIds?.secondCatId
                                // A usable second-level category overrides the first. Example:
                                // first "12", second "34" sends "34"; second "0" sends "12".
                                if (!secCategoryId.isNullOrBlank() && secCategoryId != "0") {
                                    firstCategoryId = secCategoryId
                                }
                                params["ProductTypesStr"] = firstCategoryId
                            } else {//客户手动添加
                                val itemIds = templateData.itemIds
                                if (itemIds.isNullOrEmpty()) {
                                    return@forEachIndexed
                                }
                                params["ProductIdStr"] = itemIds.joinToString(separator = ",")
                            }
                        }

                        else -> {
                            // Sources other than 1 and 2 make no request.
                            return@forEachIndexed
                        }
                    }
                    val shopResponse = HomeManager.getShopCacheList(params)
                    if (!shopResponse.isSuccess()) return@forEachIndexed
                    val rawList = shopResponse.dataBean ?: return@forEachIndexed
                    // Only an explicit false hides an item; a null storeDisplay still counts as
                    // shown.
                    val availableList = rawList.filter { it.storeDisplay != false }
                    val finalList = when (templateData.source) {
                        // A null count keeps every item. With count 10 and 50 items returned, the
                        // first 10 are kept.
                        1 -> availableList.take(templateData.count ?: availableList.size)
                        2 -> {
                            if (templateData.isAgentShow == 1) {
                                val list1 = filterByAgentProducts(availableList, zbId)
                                list1
                            } else availableList
                        }

                        else -> availableList
                    }
                    // Writes back a copy at the same index, so the list size stays the same during
                    // the loop. Templates skipped by any early return keep their old data.
                    templateList[index] = tempJsonBean.copy(
                        data = templateData.copy(shopList = finalList)
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils2.log("=========商品列表解析失败========${e}")
        }
    }
}
