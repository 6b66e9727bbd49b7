package com.vellevik.lib_base.bean

/** Whether the user subscribed ("1") to one live room's start notices. */
data class LiveSubscribeBean(var subscribeFlag: String? = null, var zbId: String? = null)
