package vzan.live.chuan_shan_jia.listeners

/** Scroll changes of the short-drama home page's scroller. */
interface DJXScrollerListener {
    fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {}
}
