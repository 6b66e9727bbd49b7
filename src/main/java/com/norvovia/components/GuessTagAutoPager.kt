/*
 * Advances a shared page index every five seconds, wrapping to zero, until the caller's coroutine
 * is cancelled.
 */
package com.norvovia.components

import androidx.compose.runtime.MutableIntState
import com.norvovia.bean.GuessTagBean
import kotlinx.coroutines.delay

suspend fun autoPageLoop(
    pages: List<List<GuessTagBean>>,
    currentPage: MutableIntState,
) {
    delay(5000)
    while (true) {
        // Example: with 3 pages, index 2 becomes 0.
        currentPage.intValue = (currentPage.intValue + 1) % pages.size
        delay(5000)
    }
}
