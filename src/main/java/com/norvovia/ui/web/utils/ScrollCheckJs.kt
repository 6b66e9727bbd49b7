/*
 * Keeps per-navigation state reported by page script and answers canScroll from it. onPageStarted
 * bumps navigationId and clears the flags, and getPageKey builds the tracker script for that id.
 * updateAtTop accepts reports only for the current id and only while no main-frame error is set.
 * The fields are volatile so writes from one thread are seen by reads on another.
 */
package com.norvovia.ui.web.utils

import com.vellevik.lib_base.utils.LogUtils2

class ScrollCheckJs(
    private val canScrollUp: () -> Boolean,
    private val contentHeight: () -> Int
) {
    @Volatile
    private var navigationId: Long = 0

    @Volatile
    private var h5AtTop: Boolean = false

    @Volatile
    private var mainFrameError: Boolean = false

    /**
     * Returns true on a main-frame error, on an empty page, or when the page is at top and
     * canScrollUp() reports false; otherwise it returns false.
     */
    fun canScroll(): Boolean {
        if (mainFrameError || contentHeight() <= 0) {
            return true
        }

        if (h5AtTop) {
            val canPull = canScrollUp()
            LogUtils2.log("ScrollCheckJs ==>", "[hashCode:${hashCode()}][navigationId:$navigationId][h5AtTop:$h5AtTop][mainFrameError:$mainFrameError][canRefresh:$canPull]")
            if (!canPull) {
                return true
            }
        }
        return false
    }

    fun resetTopState() {
        h5AtTop = false
        LogUtils2.log("ScrollCheckJs ==>", "[hashCode:${hashCode()}][navigationId:$navigationId][h5AtTop:$h5AtTop][mainFrameError:$mainFrameError]")
    }

    fun onPageStarted(url: String? = null) {
        navigationId++
        h5AtTop = false
        mainFrameError = false
        LogUtils2.log("ScrollCheckJs ==>", "[hashCode:${hashCode()}][navigationId:$navigationId][h5AtTop:$h5AtTop][mainFrameError:$mainFrameError][url = $url]")
    }

    fun onMainFrameError() {
        mainFrameError = true
        LogUtils2.log("ScrollCheckJs ==>", "[hashCode:${hashCode()}][navigationId:$navigationId][h5AtTop:$h5AtTop][mainFrameError:$mainFrameError]")
    }

    fun updateAtTop(expectedNavigationId: Long, atTop: Boolean) {
        // Stale reports are dropped: after the id goes from 5 to 6, a late updateAtTop(5, true)
        // leaves h5AtTop unchanged.
        if (expectedNavigationId == navigationId && !mainFrameError) {
            h5AtTop = atTop
        }
        LogUtils2.log("ScrollCheckJs ==>", "[hashCode:${hashCode()}][navigationId:$navigationId][h5AtTop:$h5AtTop][mainFrameError:$mainFrameError]")

    }

    fun getPageKey(url: String?): String {
        val script = PullRefreshScript.INSTANCE.buildTrackerScript(navigationId)
        LogUtils2.log("ScrollCheckJs ==>", "[hashCode:${script.hashCode()}][navigationId:$navigationId][h5AtTop:$h5AtTop][mainFrameError:$mainFrameError][url = $url]")
        return script
    }

    val jsBridge = ScrollCheckJs2(this)
}
