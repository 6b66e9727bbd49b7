package com.norvovia.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 回看/最近观看的话题；口令识别和直播链接解析也返回它。
 */
@Parcelize
data class HistoryTopicBean @JvmOverloads constructor(
    val title: String? = null,
    val cover: String? = null,
    val url: String? = null,
    val liveUrl: String? = null,
    val zbId: String? = null,
    val isSecret: Int? = null,
    val isBook: Int? = null,
    val isLogin: Int? = null,
    val isPassWord: Int? = null,
) : Parcelable
