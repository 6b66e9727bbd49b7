/*
 * Message-center flags with defaults that turn every channel on and start with no unread notices.
 */
package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * 消息中心设置（站点属性 871）。customMsgEnabled：客服消息计入未读数；hasCustomerNotice、
 * hasSystemNotice：有未读的客服消息、系统消息。
 */
@Immutable
data class MineMessageCenterUiModel @JvmOverloads constructor(
    val enable: Boolean = true,
    val customMsg: Boolean = true,
    val siteMsg: Boolean = true,
    val hasCustomerNotice: Boolean = false,
    val hasSystemNotice: Boolean = false,
) {
    /**
     * True only when both flags are on, so enable=false with customMsg=true gives false.
     */
    val customMsgEnabled: Boolean get() = enable && customMsg
}
