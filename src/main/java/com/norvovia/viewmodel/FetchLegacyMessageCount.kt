/*
 * Fetches the legacy message count; a thrown error, a failed response or null data all yield 0.
 */
package com.norvovia.viewmodel

import com.norvovia.api.MineManager

internal suspend fun fetchLegacyMessageCount(): Int {
    val response = runCatching { MineManager.getLegacyMessageCount() }.getOrNull()
    val base = response?.takeIf { it.isSuccess }
    return base?.dataBean ?: 0
}
