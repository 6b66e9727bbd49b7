package com.norvovia.bean

/**
 * 话题（直播/回放）的一项。status、isPv、pv 由接口按 id 刷新。
 */
data class TopicBean @JvmOverloads constructor(
    val id: String? = null,
    val title: String? = null,
    val cover: String? = null,
    val newCover: String? = null,
    val types: Int? = null,
    val status: Int? = null,
    val isPv: Boolean? = null,
    val pv: Int? = null,
)
