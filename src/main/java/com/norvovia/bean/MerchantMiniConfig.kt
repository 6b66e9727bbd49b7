package com.norvovia.bean

/**
 * desc:小程序配置数据
 */
data class MerchantMiniConfig(
    //默认客服图标
    var defaultTechnicalSupportImgUrl: String?,
    //默认客服标题
    var defaultTechnicalSupportTitle: String?,
    //是否收藏 true：收藏，false 未收藏
    var favorite: Boolean?,
    //技术客服图标
    var technicalSupportImgUrl: String?,
    //是否显示技术客服
    var technicalSupportShow: Int?,
    //技术客服标题
    var technicalSupportTitle: String?
)
