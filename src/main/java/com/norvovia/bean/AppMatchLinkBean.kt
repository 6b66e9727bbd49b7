package com.norvovia.bean

/**
 * AppMatchLink 的返回：链接类型、目标链接和所属直播间。
 */
data class AppMatchLinkBean @JvmOverloads constructor(
    val zbId: String? = null,
    var link: String? = null,
    val linkType: String? = null,
    val ruleType: String? = null,
    val topicUrl: String? = null,
    val paramGroup: String? = null,
    val paramValue: String? = null,
    val linkAttr: HistoryTopicBean? = null,
)
