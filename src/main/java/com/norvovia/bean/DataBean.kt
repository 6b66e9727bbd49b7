package com.norvovia.bean

/**
 * 首页模板组件的 data 部分。不同组件类型各用其中一部分字段：公告、开屏广告、话题列表、
 * 轮播容器、组合卡片、商品和积分列表等。
 */
data class DataBean @JvmOverloads constructor(
    val title: String? = null,
    // 公告
    val notice: String? = null,
    val textColor: String? = null,
    val bgType: Int? = null,
    val bgColor: String? = null,
    val bgImage: String? = null,
    val iconType: String? = null,
    val icon: String? = null,
    val jump: Int? = null,
    val link: String? = null,
    val linkType: Int? = null,
    val pos: PosBean? = null,
    val content: ContentBean? = null,
    val component: ComponentBean? = null,
    // 开屏广告
    val showType: Int? = null,
    val imgUrl: String? = null,
    val coverType: Int? = null,
    val defaultImg: String? = null,
    val skinCover: String? = null,
    val startupContentType: String? = null,
    val adSourceType: String? = null,
    val appId: String? = null,
    val appUsername: String? = null,
    val startupTopicId: String? = null,
    val startupTopicType: String? = null,
    val startupTopicSourceType: String? = null,
    val startupTopicStatus: List<String>? = null,
    // 轮播容器（type 53）
    val list: List<SwipeItemBean>? = null,
    // 话题
    val attach: String? = null,
    val topicList: List<TopicBean>? = null,
    // 组合卡片（type 49）
    val combinationList: List<CombinationCardBean>? = null,
    // 商品、积分
    val source: Int? = null,
    val itemType: Int? = null,
    // 接口给的是 id；积分组件加载后换成 PointsMallBean 列表
    val itemIds: List<Any>? = null,
    val categoryIds: ShopCategoryIdsBean? = null,
    val count: Int? = null,
    val isAgentShow: Int? = null,
    val shopList: List<ShopBean>? = null,
    // 会员弹窗
    val showSet: ShowSetBean? = null,
    val bindRuleSet: BindRuleSet? = null,
) {
    /** Filled in after loading: the ids of the topics the show rule keeps. */
    var topicShowRuleList: List<String>? = null

    /**
     * forceBind 为 1 时每次都弹出绑定。
     */
    data class BindRuleSet @JvmOverloads constructor(
        val forceBind: Int? = null,
    )
}
