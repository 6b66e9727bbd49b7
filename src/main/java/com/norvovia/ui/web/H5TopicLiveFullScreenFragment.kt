package com.norvovia.ui.web

/**
 * 全屏样式的话题 H5 页面（系统 WebView），页面据 UA 中的 FullScreen 自行铺满。
 */
class H5TopicLiveFullScreenFragment : H5TopicLiveFragment() {
    override fun pageTypeTag(): String = " FullScreen"
}
