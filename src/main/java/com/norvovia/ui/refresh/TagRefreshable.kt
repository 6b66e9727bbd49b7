package com.norvovia.ui.refresh

/**
 * A page that refreshes itself when asked, e.g. when its bottom tab is selected again. Callers use
 * any of the entry points; they run down to [onUIRefresh], so a page overrides the one it handles
 * (refreshPage → refreshByTag → refresh → onUIRefresh).
 */
interface TagRefreshable {
    fun onUIRefresh(tag: Any) {}

    fun refresh(tag: Any) = onUIRefresh(tag)

    fun refreshByTag(tag: Any) = refresh(tag)

    fun refreshPage(tag: Any) = refreshByTag(tag)
}

/** Told when a page has finished a refresh (e.g. to stop the pull-to-refresh header). */
interface UIRefreshCallback {
    fun onUIRefreshed(tag: Any?) {}
}
