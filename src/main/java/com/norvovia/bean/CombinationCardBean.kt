package com.norvovia.bean

/**
 * 组合卡片（组件 49）的一张卡：直播话题或推荐商品。topicItems、shopItems（每行两个商品）由加载结果填入。
 */
data class CombinationCardBean @JvmOverloads constructor(
    val guid: String? = null,
    val model: String? = null,
    val source: String? = null,
    val showRule: Int? = null,
    val liveStatus: List<String>? = null,
    val items: List<TopicBean>? = null,
    val itemIds: List<String>? = null,
    var topicItems: List<TopicBean>? = null,
    var shopItems: List<List<ShopBean>>? = null,
)
