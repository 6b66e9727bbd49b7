/*
 * Provides a video control overlay that shows play/pause, fullscreen and seek controls over a
 * player reached through VideoControlInterface. attachControl stores the player and fullscreen
 * callback and starts a once-per-second progress loop on the main-thread handler. showController
 * fades the bar in, restarts that loop and arms a 5-second auto-hide timer; hideController fades
 * it out and leaves the loop to stop itself on its next tick. Clicks and seek-bar drags query and
 * command the player, and detaching from the window cancels every pending callback.
 */
package com.norvovia.ui.web.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import app.utils.setVisible
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.R
import com.norvovia.ui.web.VideoControlInterface

/**
 * 通用媒体播放器控制层
 *
 * 功能：
 * - 播放/暂停按钮
 * - 全屏切换
 * - 进度条拖动
 * - 自动隐藏 (5秒无操作)
 *
 * 使用方式：
 * ```
 * val controller = MediaControllerView(context)
 * controller.attachControl(videoControlInterface, onFullscreenToggle)
 * ```
 */
class MediaControllerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val logTag: String = "MediaControllerView"
    /**
     * Inflated and looked up in initViews, which runs from init, so every lateinit view is set
     * before any public method can be called.
     */
    private lateinit var controllerLayout: View
    private lateinit var btnPlayPause: TextView
    private lateinit var btnFullscreen: TextView
    private lateinit var seekBar: SeekBar
    private lateinit var tvCurrentTime: TextView
    private lateinit var tvTotalTime: TextView
    private lateinit var controllerBg: View

    /**
     * Null until attachControl and again after detachControl; every use goes through a safe call
     * or an early return, so the view can be shown without a player.
     */
    private var videoControl: VideoControlInterface? = null

    private var isFullscreen = false

    /**
     * Starts as true, so the bar counts as visible before any show or hide. It gates both the
     * progress loop and the click toggles.
     */
    private var isControllerShown = true
    /**
     * Set while the user drags the seek bar, so updateProgress does not move the thumb away from
     * the user's finger.
     */
    private var isSeeking = false

    /**
     * Posts to the main looper, so the hide and progress runnables run on the UI thread and can
     * touch views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val hideRunnable = Runnable { hideController() }
    private val progressRunnable = object : Runnable {
        override fun run() {
            // Returning without reposting ends the loop once the bar is hidden. showController
            // starts it again.
            if (!isControllerShown) return
            updateProgress()
            handler.postDelayed(this, 1000)
        }
    }

    private var fullscreenListener: ((Boolean) -> Unit)? = null

    init {
        initViews()
    }

    /**
     * 绑定视频控制接口
     *
     * @param videoControl 媒体播放器接口
     * @param onFullscreenToggle 全屏状态变化回调，参数为当前是否全屏
     */
    fun attachControl(
        videoControl: VideoControlInterface, onFullscreenToggle: (isFullscreen: Boolean) -> Unit,
    ) {
        this.videoControl = videoControl
        this.fullscreenListener = onFullscreenToggle
        // startProgressUpdates removes any queued tick first, so attaching twice does not run two
        // loops.
        startProgressUpdates()
    }

    /**
     * 解除视频控制绑定
     */
    fun detachControl() {
        // Removes the queued runnables so the handler stops calling into a detached view or a
        // released player.
        stopProgressUpdates()
        cancelHideTimer()
        this.videoControl = null
        this.fullscreenListener = null
    }

    /**
     * 设置全屏状态
     *
     * @param isFullscreen 是否全屏
     */
    fun setFullscreen(isFullscreen: Boolean) {
        this.isFullscreen = isFullscreen
        updateFullscreenIcon()
    }

    /**
     * 显示控制栏
     */
    fun showController() {
        // A live stream, or a player that reports no progress, only hides the seek bar and time
        // labels as INVISIBLE. Their layout space is kept, so the buttons do not shift.
        if (videoControl?.getIsLive() == true) {
            LogUtils2.e("showController >>> 直播中，不显示进度条")
            // 直播不需要显示进度条
            seekBar.visibility = View.INVISIBLE
            tvTotalTime.visibility = View.INVISIBLE
            tvCurrentTime.visibility = View.INVISIBLE
        } else {
            LogUtils2.e("showController >>> 非直播中")
            if (videoControl?.getIsShowProgress() == true) {
                LogUtils2.e("showController >>> 显示进度条")
                setVisible(seekBar)
                setVisible(tvTotalTime)
                setVisible(tvCurrentTime)
            } else {
                LogUtils2.e("showController >>> 不显示进度条")
                seekBar.visibility = View.INVISIBLE
                tvTotalTime.visibility = View.INVISIBLE
                tvCurrentTime.visibility = View.INVISIBLE
            }
        }
        // When isControllerVisible() returns true, the button shows the play glyph. The same
        // result is treated as paused in the click handler and in updateProgress.
        btnPlayPause.text = if (videoControl?.isControllerVisible() == true) "▶" else "❚❚"
        isControllerShown = true
        if (videoControl != null) startProgressUpdates()
        setVisible(controllerLayout)
        // Cancelling stops a running fade-out. A cancelled ViewPropertyAnimator does not run its
        // end action, so the fade-out's setLayoutGone cannot hide the bar after this fade-in.
        controllerLayout.animate().cancel()
        controllerLayout.alpha = 0f
        controllerLayout.animate().alpha(1f).setDuration(200).start()
        resetHideTimer()
    }

    /**
     * 隐藏控制栏
     */
    fun hideController() {
        isControllerShown = false
        controllerLayout.animate().cancel()
        // The view goes GONE only after the 200 ms fade ends, so the fade-out stays visible.
        controllerLayout.animate().alpha(0f).setDuration(200).withEndAction {
            setLayoutGone()
        }.start()
        cancelHideTimer()
    }

    private fun setLayoutGone() {
        controllerLayout.visibility = GONE
    }

    /**
     * 获取控制栏视图
     *
     * @return 控制栏 View
     */
    fun getContorllerLayout(): View = controllerLayout

    /**
     * 控制栏可见状态，设置时显示或隐藏控制栏
     */
    var controllerVisible: Boolean
        get() = isControllerShown
        set(visible) {
            if (visible) {
                showController()
            } else {
                hideController()
            }
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detachControl()
    }

    // ==================== Private Methods ====================

    private fun resetHideTimer() {
        cancelHideTimer()
        // Any interaction that calls this pushes the auto-hide 5 seconds later, because the
        // earlier post was just removed.
        handler.postDelayed(hideRunnable, 5000)
    }

    private fun cancelHideTimer() {
        handler.removeCallbacks(hideRunnable)
    }

    private fun startProgressUpdates() {
        handler.removeCallbacks(progressRunnable)
        handler.post(progressRunnable)
    }

    private fun stopProgressUpdates() {
        handler.removeCallbacks(progressRunnable)
    }

    private fun updateFullscreenIcon() {
        btnFullscreen.text = if (isFullscreen) "⧇" else "⛶"
    }

    private fun updateProgress() {
        if (isSeeking || !isControllerShown) return
        val control = videoControl ?: return

        val current = control.currentTime
        val duration = control.duration

        // Skips bad readings such as a negative value or a position past the end. The labels and
        // thumb keep their last values.
        if (current < 0 || duration < 0 || current > duration) {
            LogUtils2.e("updateProgress >>> return, current: $current, duration: $duration")
            return
        }

        // currentTime and duration are scaled by 1000 into milliseconds for formatTime. For
        // example, with max 1000, current 30 and duration 120: c=30000, d=120000,
        // progress=1000*30000/120000=250, and the labels read 00:30 and 02:00.
        val c = current * 1000
        val d = duration * 1000
        // A zero duration would divide by zero, so the bar and labels are left unchanged in that
        // case.
        if (d > 0) {
            seekBar.progress = (seekBar.max * c / d).toInt()
            tvCurrentTime.text = formatTime(c)
            tvTotalTime.text = formatTime(d)
        }

        btnPlayPause.text = if (control.isControllerVisible()) "▶" else "❚❚"
    }

    /**
     * Integer division drops sub-second parts. For example, 3725000 ms gives 3725 s, which is 1 h,
     * 2 min, 5 s and formats as 01:02:05. Under one hour the hours field is left out, giving
     * mm:ss.
     */
    private fun formatTime(millis: Long): String {
        val totalSeconds = millis / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_media_controller, this, true)

        controllerLayout = findViewById(R.id.controller_layout)
        btnPlayPause = findViewById(R.id.btn_play_pause)
        btnFullscreen = findViewById(R.id.btn_fullscreen)
        seekBar = findViewById(R.id.seek_bar)
        tvCurrentTime = findViewById(R.id.tv_current_time)
        tvTotalTime = findViewById(R.id.tv_total_time)
        controllerBg = findViewById(R.id.controller_bg)

        // The background and the root view toggle visibility, while controllerLayout's own click
        // handler only resets the timer. A tap on the bar itself therefore keeps it open.
        controllerBg.setOnClickListener {
            if (isControllerShown) {
                hideController()
            } else {
                showController()
            }
        }

        btnPlayPause.setOnClickListener {
            resetHideTimer()
            videoControl?.let { control ->
                val paused = control.isControllerVisible()
                LogUtils2.f(logTag, "paused: $paused")
                if (paused) {
                    LogUtils2.f(logTag, "click play")
                    // The glyph is set right away instead of waiting for the next progress tick to
                    // read the player state.
                    control.playVideo()
                    btnPlayPause.text = "❚❚"
                } else {
                    LogUtils2.f(logTag, "click pause")
                    control.pausePlayer()
                    btnPlayPause.text = "▶"
                }
            }
        }

        btnFullscreen.setOnClickListener {
            resetHideTimer()
            isFullscreen = !isFullscreen
            updateFullscreenIcon()
            fullscreenListener?.invoke(isFullscreen)
        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // During a drag only the current-time label previews the target, using milliseconds.
            // The actual seek waits for onStopTrackingTouch.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    videoControl?.let { control ->
                        val duration = control.duration * 1000
                        if (duration > 0) {
                            val time = progress * duration / seekBar!!.max
                            LogUtils2.e("onProgressChanged >>> time : $time, duration: $duration, progress: $progress")
                            tvCurrentTime.text = formatTime(time)
                        }
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isSeeking = true
                // Stops auto-hide while the finger is down. onStopTrackingTouch arms it again.
                cancelHideTimer()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isSeeking = false
                videoControl?.let { control ->
                    val duration = control.duration
                    if (duration > 0) {
                        // The seek target is in the player's own unit, with the multiplication
                        // done before the division. For example, duration 120, progress 250 and
                        // max 1000 give 120*250/1000=30.
                        val seekTime = duration * seekBar!!.progress / seekBar.max
                        // If the player reports the paused state, playback is started before the
                        // position is set.
                        if (control.isControllerVisible()) {
                            control.playVideo()
                        }
                        control.setCurrentTime(seekTime)
                    }
                }
                resetHideTimer()
            }
        })

        controllerLayout.setOnClickListener { resetHideTimer() }
        this.setOnClickListener {
            if (isControllerShown) {
                hideController()
            } else {
                showController()
            }
        }
    }
}
