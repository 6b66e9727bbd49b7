package com.norvovia.components

import androidx.compose.foundation.ScrollState

/**
 * 将吸顶导航 holder 滚动到顶部
 *
 * @param scrollState 滚动状态
 * @param targetScroll 目标滚动值
 */
suspend fun scrollStickyNavHolderToTop(
    scrollState: ScrollState,
    targetScroll: Int,
) {
    // Suspends until the animated scroll finishes. ScrollState keeps the result within
    // 0..maxValue.
    scrollState.animateScrollTo(
        value = targetScroll,
    )
}
