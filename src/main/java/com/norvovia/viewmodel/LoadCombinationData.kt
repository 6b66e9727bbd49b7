/*
 * Fills the cards of combination components on the native home page with live topics or shop
 * products. syncCombinationData walks the page's modules, chooses the card list for each component
 * id, and launches one coroutine per card. Each coroutine runs loadCombinationData and writes its
 * result into that card's topicItems or shopItems. The follow info and in-use template are read
 * from the view model's current uiState when each card loads. Request failures only empty or leave
 * the card's lists unchanged; coroutine cancellation is always rethrown.
 */
package com.norvovia.viewmodel

import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.api.HomeManager
import com.norvovia.bean.CombinationCardBean
import com.norvovia.bean.ShopBean
import com.norvovia.bean.TempJsonBean
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Only "live" cards and "recommend" cards whose source is "shop" are handled; a card with any
 * other model or source is left unchanged.
 */
private suspend fun loadCombinationData(
    card: CombinationCardBean,
    model: NativeHomeViewModel,
    zbid: String,
    item: TempJsonBean,
    cardIndex: Int
) {
    if (card.model == "live") {
        val f = model.uiState.value.followInfo

        // showRule == 1 时要求有 agentId，否则不展示
        if (card.showRule == 1 && f?.agentId.isNullOrBlank()) {
            card.topicItems = emptyList()
            return
        }

        // Ids of the card's configured items, for example ids "12" and "15" give "12,15"; items
        // with no id are skipped, and no items give an empty string.
        val tpIdsStr = card.items?.mapNotNull { it.id }?.joinToString(",") ?: ""
        val defaultSource = card.source ?: "2"
        // A missing source counts as "2", and in that case the request needs ids, so an empty
        // selection clears the list without a network call.
        if (defaultSource == "2" && tpIdsStr.isBlank()) {
            card.topicItems = emptyList()
            return
        }

        // Without follow info the request is sent with agentId "0", and liveStatus [1, 2] is sent
        // as "1,2".
        val topicParams = hashMapOf(
            "agentId" to (f?.agentId ?: "0"),
            "zbId" to zbid,
            "source" to defaultSource,
            "liveStatus" to (card.liveStatus ?: emptyList()).joinToString(","),
            "isOpenAgentVisible" to (card.showRule == 1).toString(),
            "isPv" to "false",
            "itemType" to "0",
            "showNum" to "50",
            "tpIds" to tpIdsStr
        )
        try {
            val response = HomeManager.getAgentTopicList(topicParams)
            if (response.isSuccess()) {
                // Maps each configured item id to its cover; with duplicate ids the later item's
                // cover wins.
                val sourceById = card.items.orEmpty()
                    .mapNotNull { item -> item.id?.let { it to item.newCover } }
                    .toMap()

                // A topic keeps its own newCover, and the configured cover is copied in only when
                // the response has none.
                card.topicItems = (response.dataBean ?: emptyList()).map { topic ->
                    val sourceNewCover = sourceById[topic.id]
                    if (topic.newCover == null && sourceNewCover != null) {
                        topic.copy(newCover = sourceNewCover)
                    } else {
                        topic
                    }
                }
            } else {
                card.topicItems = emptyList()
            }
        } catch (e: CancellationException) {
            // Rethrowing lets the surrounding coroutineScope cancel properly instead of treating
            // cancellation as a load error.
            throw e
        } catch (e: Exception) {
            card.topicItems = emptyList()
            LogUtils2.log("getMicroPageTp error: $e")
        }
    } else if (card.model == "recommend" && card.source == "shop") {
        val f = model.uiState.value.followInfo
        val inuse = model.uiState.value.inuseTemplateBean
        val isGeneralizeShopVisible = inuse?.applyid == 16
        val productIds = card.itemIds?.joinToString(",") ?: ""

        // Unlike the live branch, no product ids returns early and leaves shopItems as they were.
        if (productIds.isBlank()) return

        val params = hashMapOf(
            "ZbId" to zbid,
            "ProductIdStr" to productIds,
            "isGeneralizeShopTemplate" to isGeneralizeShopVisible.toString(),
            "categoryId" to (f?.agentCategoryId ?: ""),
            "indexVerId" to card.guid.orEmpty()
        )

        try {
            LogUtils2.log("loadCombinationData shop request: componentId=${item.id}, cardIndex=$cardIndex, productIds=${params["ProductIdStr"]}")
            val response = HomeManager.getShopCacheList(params)
            if (response.isSuccess()) {
                // 过滤掉在店铺端被主动隐藏的 (storeDisplay == false)
                var products: List<ShopBean> =
                    (response.dataBean ?: emptyList()).filter { it.storeDisplay != false }
                val displayMode = card.showRule

                // A non-zero showRule limits products to the followed store, so a missing agent, a
                // missing store or store id "0" clears the list.
                if (displayMode != null && displayMode != 0) {
                    val orgId = f?.followStoreId
                    val agentId = f?.agentId
                    if (agentId.isNullOrBlank() || orgId.isNullOrBlank() || orgId == "0") {
                        //如果未关注店铺-不展示店铺商品
                        card.shopItems = emptyList()
                        return
                    }
                    // 调用接口查询当前店铺下的商品，与套餐商品求交集
                    try {
                        val currentProIds = card.itemIds?.joinToString(",") ?: ""
                        if (currentProIds.isBlank()) {
                            card.shopItems = emptyList()
                            return
                        }

                        val proParams = hashMapOf(
                            "zbId" to zbid,
                            "storeId" to orgId,
                            "proIds" to currentProIds,
                            "agentCategoryId" to (f?.agentCategoryId ?: "")
                        )
                        val proRes = HomeManager.getMainPageProductIds(proParams)
                        // If this call is not successful, the products stay as filtered so far. A
                        // successful empty or null result removes all of them. Otherwise, with ids
                        // 3 and 5 returned, only products with id "3" or "5" remain.
                        if (proRes.isSuccess()) {
                            val idsToKeep = proRes.dataBean
                            if (!idsToKeep.isNullOrEmpty()) {
                                val keepSet = idsToKeep.map { it.toString() }.toSet()
                                products = products.filter { p -> keepSet.contains(p.id) }
                            } else {
                                products = emptyList()
                            }
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        LogUtils2.log("getMainPageProductIds error: $e")
                        // 保底逻辑: 不阻断加载
                    }
                }

                // The products are grouped in pairs for display, so five products give
                // [[a,b],[c,d],[e]].
                card.shopItems = products.chunked(2)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils2.log(
                "loadCombinationData shop error: componentId=${item.id}, cardIndex=$cardIndex, error=$e"
            )
        }
    }
}

/**
 * Cards of each combination component (type "49") in the template JSON, by component id.
 */
internal fun NativeHomeViewModel.loadCombinationDataMap(json: String): Map<String, List<CombinationCardBean>> =
    parseTempJson(json)
        .filter { it.type == "49" && it.id != null && !it.data?.combinationList.isNullOrEmpty() }
        .associate { it.id!! to it.data!!.combinationList!! }

/**
 * Loads every card of the page's combination components in parallel; each card gets its topics
 * or products in place.
 */
internal suspend fun NativeHomeViewModel.syncCombinationData(
    tempOModuleData: List<TempJsonBean>,
    combinationDataMap: Map<String, List<CombinationCardBean>>,
    dataMap: Map<String, List<CombinationCardBean>>,
    zbId: String
) = coroutineScope {
    // For each module, cards from dataMap take precedence over combinationDataMap. Each card loads
    // in its own child coroutine, and coroutineScope returns only when all of them have finished.
    for (item in tempOModuleData) {
        val id = item.id ?: continue
        val cards = dataMap[id] ?: combinationDataMap[id] ?: continue
        cards.forEachIndexed { cardIndex, card ->
            launch { com.norvovia.viewmodel.loadCombinationData(card, this@syncCombinationData, zbId, item, cardIndex) }
        }
    }
}
