package com.norvovia.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * video_app_config 的返回，交给原生播放器。topicUrl、topicId、responseData 由请求方补上。
 */
@Parcelize
data class AppPlayerTopicInfoBean @JvmOverloads constructor(
    var topicId: String? = null,
    var topicUrl: String? = null,
    var responseData: String? = null,
    val cover: String? = null,
    val streamId: String? = null,
    val isScreen: Int? = null,
    val playerSources: List<PlayerSources>? = null,
) : Parcelable
