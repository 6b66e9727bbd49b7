package com.norvovia.bean

/**
 * 当前使用的首页模板。tempJson 是组件列表的 JSON 文本；chain、chainShop 由 applyid 推出。
 */
data class InuseTemplateBean @JvmOverloads constructor(
    val title: String? = null,
    val applyid: Int? = null,
    val tempJson: String? = null,
    val pageBgType: Int? = null,
    val pageBgColor: String? = null,
    val pageBgImage: String? = null,
    val pageBgShowType: Int? = null,
    var chain: Boolean = false,
    var chainShop: Boolean = false,
)
