package com.norvovia.ui.web

/**
 * 原生播放器话题（isScreen 为 0/1）在系统 WebView 下的页面：系统内核没有原生播放器层，
 * 视频由页面播放，全屏走 WebView 的 onShowCustomView（isFullscreen / exitFullscreen）。
 */
class H5TopicLiveFullScreenNorvoViaFragment : H5TopicLiveFragment() {
    override fun pageTypeTag(): String = " FullScreen"
}
