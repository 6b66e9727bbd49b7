package com.vellevik.lib_base.bean

/** The user's message settings: live-start alerts ("1" on) and per-room subscriptions. */
data class MsgSettingBean(
    var liveStreamAlertEnable: String? = null,
    var appid: String? = null,
    val id: String? = null,
    var liveSubscribe: MutableList<LiveSubscribeBean>? = mutableListOf(),
)
