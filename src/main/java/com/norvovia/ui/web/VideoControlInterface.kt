/*
 * Holds the playback state shared by page JavaScript and native code. The page calls the bridge
 * methods to start, pause, seek and report progress, size and live mode, while native code reads
 * the same fields and lays out the host's player view. Host and activity are held weakly, so calls
 * made after they are gone do nothing. initNativePlayer or switchSources must supply sources
 * before playVideo has any effect, and destroy empties them again.
 */
package com.norvovia.ui.web

import android.view.ViewGroup
import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import com.norvovia.bean.PlayerSources
import com.vellevik.lib_base.utils.LogUtils2
import xyz.doikki.vzplayer.IH5Player
import java.lang.ref.WeakReference

/**
 * 页面与原生播放器之间的桥（JS 对象名 "appPlayer"）。
 *
 * 保存播放源、播放/暂停状态、进度与时长；页面通过 appPlayer 控制播放、上报进度与全屏，
 * 原生控制层 [com.norvovia.ui.web.view.MediaControllerView] 读取同一份状态。
 * [player] 是播放器 SDK 给出的播放句柄，没有可用播放器时为 null。
 */
class VideoControlInterface(host: FullscreenHost, activity: FragmentActivity) {
    private val logTag = "VideoControl"
    private val hostRef = WeakReference(host)
    private val activityRef = WeakReference(activity)

    var player: IH5Player? = null
        private set
    /**
     * Volatile because JS bridge calls run on a WebView background thread while native UI code
     * reads the flag.
     */
    @Volatile
    var paused: Boolean = true
        private set
    private var live: Boolean = false
    private var showProgress: Boolean = true
    private var sources: List<PlayerSources> = emptyList()
    private var controllerListener: ((Boolean) -> Unit)? = null

    /**
     * current and total are written by bridge calls and read by the native controller on other
     * threads, hence volatile.
     */
    @Volatile
    private var current: Long = 0L
    @Volatile
    private var total: Long = 0L

    /** 当前进度（秒） */
    @get:JavascriptInterface
    val currentTime: Long get() = current

    /** 时长（秒） */
    @get:JavascriptInterface
    val duration: Long get() = total

    var videoWidth: Int = 0
        private set
    var videoHeight: Int = 0
        private set

    val isLive: Boolean get() = live
    fun getIsLive(): Boolean = live
    fun getIsShowProgress(): Boolean = showProgress

    /** 控制层的播放键按 "暂停中" 显示 */
    fun isControllerVisible(): Boolean = paused

    /** 页面注入脚本：把 appPlayer 包成 window.videoControl，并保留页面已有的 __playerEvent */
    val jsApi: String = """javascript:(function(){
        if(!window.appPlayer)return;
        window.__playerEvent=window.__playerEvent||{};
        window.videoControl={
            play:function(){appPlayer.playVideo();},
            pause:function(){appPlayer.pausePlayer();},
            seek:function(t){appPlayer.setCurrentTime(Math.floor(t));},
            getCurrentTime:function(){return appPlayer.getCurrentTime();},
            getDuration:function(){return appPlayer.getDuration();},
            isPaused:function(){return appPlayer.isPaused();},
            requestFullscreen:function(){appPlayer.requestFullscreen();},
            exitFullscreen:function(){appPlayer.exitFullscreen();}
        };
    })()""".trimIndent()

    /**
     * Resets the position but keeps the last duration. switchSources, in contrast, also zeroes
     * total, so a later seek is not clamped to the old video's length.
     */
    fun initNativePlayer(playerSources: List<PlayerSources>?) {
        sources = playerSources.orEmpty()
        current = 0L
        logInfo("initNativePlayer sources=${sources.size}")
    }

    fun switchSources(playerSources: List<PlayerSources>?) {
        sources = playerSources.orEmpty()
        current = 0L
        total = 0L
        logInfo("switchSources sources=${sources.size}")
    }

    fun hasNoSources(): Boolean = sources.isEmpty()

    @JavascriptInterface
    fun playVideo() {
        // Without sources the call is ignored: paused stays true and the listener is not told.
        if (sources.isEmpty()) return
        paused = false
        // The listener only ever receives true from this call, and it is gone after detach.
        controllerListener?.invoke(true)
    }

    @JavascriptInterface
    fun pausePlayer() {
        paused = true
    }

    @JavascriptInterface
    fun isPaused(): Boolean = paused

    @JavascriptInterface
    fun setCurrentTime(seconds: Long) {
        // With a known duration the seek is clamped: total 120 turns a request of 150 into 120 and
        // -5 into 0. With total 0, only negative values are raised to 0.
        current = if (total > 0) seconds.coerceIn(0L, total) else seconds.coerceAtLeast(0L)
    }

    /** 页面上报播放进度、时长、是否直播与是否显示进度条 */
    @JavascriptInterface
    fun updateProgress(currentSeconds: Long, totalSeconds: Long) {
        // Stored exactly as given, with no clamping, unlike setCurrentTime.
        current = currentSeconds
        total = totalSeconds
    }

    @JavascriptInterface
    fun setLive(isLive: Boolean, showProgress: Boolean) {
        live = isLive
        // A live stream never shows progress: setLive(true, true) stores showProgress as false.
        this.showProgress = showProgress && !isLive
    }

    @JavascriptInterface
    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        // Bridge calls arrive off the UI thread, so the relayout is posted to it; nothing happens
        // once the activity is gone.
        activityRef.get()?.runOnUiThread { refreshLayout() }
    }

    @JavascriptInterface
    fun requestFullscreen() {
        // Forwarded to the host, and silently ignored once the host has been collected.
        hostRef.get()?.requestFullscreen()
    }

    @JavascriptInterface
    fun exitFullscreen() {
        hostRef.get()?.exitFullscreen()
    }

    /**
     * Reports false when the host is gone.
     */
    @JavascriptInterface
    fun isInFullscreen(): Boolean = hostRef.get()?.isInFullscreen() == true

    @JavascriptInterface
    fun jsLog(msg: String?) {
        LogUtils2.debug(logTag, "js: $msg")
    }

    fun logInfo(msg: String?) {
        LogUtils2.info(logTag, msg ?: "")
    }

    fun setControllerListener(listener: (Boolean) -> Unit) {
        controllerListener = listener
    }

    /** 按页面给出的视频宽高（或 16:9）重新排布播放器视图 */
    fun refreshLayout() {
        // Returns without change when the host or its video view is gone.
        val view = hostRef.get()?.getVideoView() ?: return
        // Before the view is measured its width is 0, so the screen width is used instead.
        val width = view.width.takeIf { it > 0 } ?: view.resources.displayMetrics.widthPixels
        // The height follows the reported aspect ratio with integer division: width 1080 and a
        // 1920x1080 video give 1080*1080/1920 = 607. With no size reported, 1080*9/16 = 607.
        val height = if (videoWidth > 0 && videoHeight > 0) width * videoHeight / videoWidth else width * 9 / 16
        // Reuses the existing layout params when present; otherwise new params with MATCH_PARENT
        // width are set.
        view.layoutParams = view.layoutParams?.apply { this.height = height }
            ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    /** 横屏时铺满；ratio 大于 0 时按该宽高比排布 */
    fun adjustVideoLayout(ratio: Float) {
        val view = hostRef.get()?.getVideoView() ?: return
        // A view without layout params is left unchanged.
        val params = view.layoutParams ?: return
        // ratio is width over height: screen width 2400 and ratio 2.0 give a height of 1200. A
        // zero or negative ratio makes the view match the parent's height.
        params.height = if (ratio > 0f) (view.resources.displayMetrics.widthPixels / ratio).toInt()
        else ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = params
    }

    fun detach() {
        // Only the listener is dropped; sources and playback state are kept.
        controllerListener = null
    }

    fun destroy() {
        // Marks the player paused and empties the sources, so later playVideo calls are ignored;
        // current and total keep their last values.
        paused = true
        player = null
        sources = emptyList()
    }
}
