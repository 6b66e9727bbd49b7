/*
 * Turns AppBarLayout offset callbacks into three states. Every raw offset goes to both abstract
 * onOffsetChanged overloads, and onStateChanged is called only when the state differs from the
 * last one.
 */
package com.norvovia.utils

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * AppBarLayout 折叠状态监听：完全展开、完全折叠、中间状态，状态变化时回调 onStateChanged
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first callback in the middle of a scroll reports no state change.
     */
    private var currentState = State.IDLE

    final override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        onOffsetChanged(verticalOffset)
        onOffsetChanged(appBarLayout)
        val state = when {
            verticalOffset == 0 -> State.EXPANDED
            // verticalOffset is 0 when expanded and negative when scrolled: with totalScrollRange
            // 300, an offset of -300 gives COLLAPSED and -120 gives IDLE.
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (state != currentState) {
            currentState = state
            onStateChanged(appBarLayout, state)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)

    /** 每次偏移变化时回调 */
    abstract fun onOffsetChanged(verticalOffset: Int)

    abstract fun onOffsetChanged(appBarLayout: AppBarLayout)
}
