package com.norvovia.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 回看/最近观看的话题；口令识别、直播链接解析和 AppMatchLink 的 linkAttr 也是它。
 * isDifferentZb 为 "1" 时话题属于另一个直播间（zbName）。
 */
@Parcelize
data class HistoryTopicBean @JvmOverloads constructor(
    val title: String? = null,
    val cover: String? = null,
    val url: String? = null,
    val liveUrl: String? = null,
    val zbId: String? = null,
    val isAgent: Boolean? = null,
    val zbName: String? = null,
    val isDifferentZb: String? = null,
    val isSecret: Int? = null,
    val isBook: Int? = null,
    val isLogin: Int? = null,
    val isPassWord: Int? = null,
) : Parcelable
