/*
 * Lets the JS video bridge reach the page that hosts it: the bridge asks the host for the player
 * view to resize, and forwards fullscreen requests and fullscreen queries to it.
 */
package com.norvovia.ui.web

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.norvovia.bean.AppPlayerTopicInfoBean
import xyz.doikki.vzplayer.VZPlayerView

/**
 * 原生播放器所在页面：给 [VideoControlInterface] 提供播放器视图、话题信息与全屏切换。
 */
interface FullscreenHost {
    fun requestFullscreen()
    fun exitFullscreen()
    fun isInFullscreen(): Boolean
    fun getVideoView(): VZPlayerView?
    fun getTopicInfo(): AppPlayerTopicInfoBean?
    fun getHostActivity(): FragmentActivity?
    fun getHostFragment(): Fragment?
}
