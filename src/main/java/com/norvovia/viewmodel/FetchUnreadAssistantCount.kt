/*
 * Fetches the unread assistant count for a live room; parseUnreadCount reads the payload, and a
 * null result becomes 0.
 */
package com.norvovia.viewmodel

import com.norvovia.api.MineManager

internal suspend fun NativeMineViewModel.fetchUnreadAssistantCount(liveId: String): Int {
    val response = runCatching { MineManager.getUnreadMessageCount(liveId) }.getOrNull()
    val base = response?.takeIf { it.isSuccess }
    return parseUnreadCount(base?.dataBean) ?: 0
}
