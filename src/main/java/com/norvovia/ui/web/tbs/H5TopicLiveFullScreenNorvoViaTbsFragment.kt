/*
 * Hosts a full-screen topic live page in a Tencent smtt WebView together with a native video
 * player, and switches the player as the page moves between topic pages. Navigation callbacks
 * (onPageStarted, shouldOverrideUrlLoading) detect topic URLs. A change of topic id starts
 * fetchTopicInfo, whose background result is stored in the shared view model and then applied on
 * the UI thread by switching player sources and loading the cover. A lazily created
 * VideoControlInterface is both the player controller and the JavaScript bridge named appPlayer,
 * whose script is injected after each page finishes. Fullscreen is an overlay view toggled
 * together with screen orientation, and pause/resume state decides whether a live stream is
 * reloaded.
 */
package com.norvovia.ui.web.tbs

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import app.utils.isVisible
import app.utils.setGoneCompat
import app.utils.setVisible
import app.utils.setVisibleOrGone
import com.bumptech.glide.Glide
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.vellevik.lib_base.utils.GsonUtils
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.api.AppManager
import com.norvovia.bean.AppPlayerTopicInfoBean
import com.norvovia.databinding.FragmentTbsH5TopicLiveFullScreenNorvoviaBinding
import com.norvovia.ui.web.FullscreenHost
import com.norvovia.ui.web.VideoControlInterface
import com.norvovia.uploadtool.LogUploadInfoUtils
import com.norvovia.utils.WebViewConfig
import com.norvovia.viewmodel.H5TopicLiveViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import xyz.doikki.vzplayer.IH5Player
import xyz.doikki.vzplayer.VZPlayerView
import xyz.doikki.vzplayer.export

class H5TopicLiveFullScreenNorvoViaTbsFragment :
    BaseTbsWebViewFragment<H5TopicLiveViewModel, FragmentTbsH5TopicLiveFullScreenNorvoviaBinding>(),
    FullscreenHost {

    /**
     * Created on first access, not at construction, because createVideoControl calls
     * requireActivity and so needs the fragment to be attached by then.
     */
    private val videoControlLazy = lazy { createVideoControl() }
    val videoControl: VideoControlInterface
        get() = videoControlLazy.value

    private fun createVideoControl(): VideoControlInterface {
        return VideoControlInterface(this, requireActivity())
    }

    var h5Player: IH5Player? = null

    /** The topicId of the most recent fetchTopicInfo request. */
    @Volatile
    private var latestTopicId: String? = null

    override fun getViewModelClass(): Class<H5TopicLiveViewModel> = H5TopicLiveViewModel::class.java

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTbsH5TopicLiveFullScreenNorvoviaBinding =
        FragmentTbsH5TopicLiveFullScreenNorvoviaBinding.inflate(inflater, container, false)

    override fun isFullScreenPage(): Boolean = true

    override fun provideWebView(): WebView = binding.webView

    override fun provideRefreshLayout(): SmartRefreshLayout = binding.refreshLayout

    override fun getVideoView(): VZPlayerView? = binding.video

    /**
     * Reads the topic held in the view model, which fetchTopicInfo replaces whenever a newer
     * response arrives.
     */
    override fun getTopicInfo(): AppPlayerTopicInfoBean? {
        return viewModel.topicInfo
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        videoControl.logInfo("onPageStarted >>> $url")
        if (url != null) {
            // App-view URLs only hide the playing layout and skip all topic and player handling
            // below.
            if (url.contains("live/page/toAppView?topicPath")) {
                binding.layoutPlaying.setVisibleOrGone(false)
                return
            }
            val isTopic = WebViewConfig.isTopicPageUrl(url)
            LogUtils2.print("=====left=isTopic=$isTopic, url=$url")
            (requireActivity() as H5TopicLiveTbsActivity).applyStatusBarPadding(isTopic)
            if (isTopic) {
                val topicId = WebViewConfig.getTopicIdByPageUrl(url)
                // A topic id that differs from the stored one pauses playback and fetches the new
                // topic. The early return leaves source switching and cover loading to the fetch's
                // UI-thread callback.
                if (topicId != viewModel.topicInfo?.topicId) {
                    //请求新的topicInfo
                    //发现是不同的topicId，切换视频
                    videoControl.pausePlayer()
                    fetchTopicInfo(topicId, url)

                    return
                }


                // 有需要播放的源时切换到该播放源
                if (videoControl.player != null && videoControl.paused) {
                    if (viewModel.topicInfo?.playerSources != null && viewModel.topicInfo!!.playerSources!!.size > 0) {
                        videoControl.switchSources(viewModel.topicInfo?.playerSources)
                    }
                } else if (videoControl.player == null) {
                    if (viewModel.topicInfo?.playerSources != null && viewModel.topicInfo!!.playerSources!!.size > 0) {
                        videoControl.switchSources(viewModel.topicInfo?.playerSources)
                    }
                }

                binding.layoutPlaying.setGoneCompat()
                if (viewModel.topicInfo != null && viewModel.topicInfo?.isScreen == 0) {
                    binding.ivCover.setVisible()
                }
                // With no sources the video view is hidden, as the original comment says, for a
                // day with no live broadcast.
                if (videoControl.hasNoSources()) {
                    //今日无直播
                    binding.video.setGoneCompat()
                } else {
                    binding.video.setVisible()
                }
            } else {
                //离开直播页面，先暂停播放，再隐藏封面图
                if (videoControl.player != null) {
                    videoControl.pausePlayer()
                }
                binding.ivCover.setGoneCompat()
                binding.layoutPlaying.setVisible()
                binding.video.setGoneCompat()
            }
        }
    }

    fun fetchTopicInfo(topicId: String, url: String) {
        LogUtils2.info(tag(), "topicId==$topicId")
        // Empty, "0" and "null" ids return before latestTopicId is updated, so a request already
        // in flight still counts as the latest.
        if (topicId.isEmpty()) {
            return
        }
        if ("0" == topicId || "null" == topicId) {
            return
        }
        LogUtils2.info(tag(), "getTopicInfo== topicId is $topicId")
        latestTopicId = topicId
        // The network call runs on the IO dispatcher, so all view work after it is posted through
        // runOnUiThread.
        CoroutineScope(Dispatchers.IO).launch {
            val topicInfo = AppManager.getTopicInfo(topicId)
            LogUtils2.info(tag(), "getTopicInfo== $topicInfo")
            if (topicInfo.isSuccess) {
                try {
                    // The response payload is re-serialised to JSON and parsed again with the type
                    // token to get a typed bean. A parse failure yields null, and the response is
                    // then dropped.
                    val responseData = GsonUtils.toJsonString(topicInfo.dataBean)
                    val topicInfoBean: AppPlayerTopicInfoBean? = try {
                        GsonUtils.gson.fromJson<Any?>(responseData, AppPlayerTopicInfoTypeToken().type) as AppPlayerTopicInfoBean
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    if (topicInfoBean != null) {
                        // The page URL, topic id and raw JSON are attached to the bean here
                        // because they are not taken from the parsed response.
                        topicInfoBean.topicUrl = url
                        topicInfoBean.topicId = topicId
                        topicInfoBean.responseData = GsonUtils.toJsonString(topicInfo.dataBean)
                        val topicUrl = topicInfoBean.topicUrl
                        // Stale-response guard. If topic A is requested and then topic B, and A's
                        // reply arrives after B started, latestTopicId is B, so A's bean is
                        // discarded.
                        if (topicUrl != null && topicId == latestTopicId) {
                            viewModel.updateTopicInfo(topicInfoBean)
                            // If the fragment has been detached by now, requireActivity throws
                            // inside the surrounding try, and the exception is only logged by the
                            // catch below.
                            requireActivity().runOnUiThread {
                                //重新创建播放器
                                LogUtils2.debug(tag(),
                                    "重新创建播放器: topId: $topicId, url: $topicUrl")
                                videoControl.switchSources(viewModel.topicInfo?.playerSources)
                                LogUtils2.debug(tag(), "initPlayerViewConfig")
                                loadCover()
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtils2.info(tag(), "getTopicInfo== update failed: ${e.message}")
                }
            } else {
                if (!"demoflavorProd".contains("Prod")) {
                    ToastUtil.show("获取话题信息失败")
                }
            }
        }
    }

    override fun getHostActivity(): FragmentActivity? {
        return super.getHostActivity()
    }

    override fun getHostFragment(): Fragment? {
        return super.getHostFragment()
    }

    override fun getViewModelStoreOwner(): ViewModelStoreOwner {
        return requireActivity()
    }

    private val TAG = "H5TopicLiveFullScreenVzPlayerTbsFragment"

    override fun onConsoleMessage(msg: String) {
        videoControl.jsLog("onConsoleMessage >>> $msg")
    }

    @SuppressLint("SetTextI18n")
    override fun setUrlText(clickUrl: String) {
        binding.tvUrl.text = "T: $clickUrl"
        showView(binding.tvUrl)
    }

    override fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

    override fun onProgressChanged(progress: Int) {
    }

    /**
     * Gives " FullScreen nativePlayer", with the decoration suffix appended only when the
     * bottom-navigation setting's openDecoration is exactly true.
     */
    override fun buildTitleSuffix(): String = buildString {
        append(" FullScreen")
        append(" nativePlayer")
        if (LiveRoomNotificationUtils.bottomNaviSettingData().value?.openDecoration == true
        ) append(" isHomeDecorate  hideMainBottomMenu  ")
    }

    override fun updatePlayingLayout(status: String?) {
        // Only the status "0" hides the playing layout; every other value, null included, shows
        // it.
        if (status == "0") {
            binding.layoutPlaying.setVisibleOrGone(false)
            return
        }
        binding.layoutPlaying.setVisibleOrGone(true)
    }

    override fun requestFullscreen() {
        // Both fullscreen entry points post to the UI thread, so they may be called from the
        // JavaScript bridge thread.
        requireActivity().runOnUiThread { enterFullscreenUi() }
    }

    override fun exitFullscreen() {
        LogUtils2.debug(tag(), "[PlayerFragment] exitFullscreen")
        requireActivity().runOnUiThread { exitFullscreenUi() }
    }

    /**
     * Fullscreen is inferred from the overlay's visibility. enterFullscreenUi shows it, while
     * exitFullscreenUi and loadCover hide it, so loadCover also makes this report false.
     */
    override fun isInFullscreen(): Boolean = binding.videoControl.isVisible

    /** 返回键先退出播放器全屏 */
    fun canHandleBack(): Boolean = isInFullscreen()

    /**
     * Called by the host when canHandleBack is true, so that back leaves player fullscreen before
     * leaving the page.
     */
    fun handleBack() = exitFullscreen()

    /**
     * Shows the overlay and its controller, hides the header, forces sensor landscape and sets the
     * window fullscreen flag. exitFullscreenUi undoes each step, forcing portrait.
     */
    private fun enterFullscreenUi() {
        LogUtils2.debug(tag(), "[PlayerFragment] requestFullscreen")
        binding.videoControl.setFullscreen(true)
        binding.layoutHeader.setGoneCompat()
        binding.videoControl.setVisibility(View.VISIBLE)
        binding.videoControl.showController()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun exitFullscreenUi() {
        binding.videoControl.setFullscreen(false)
        binding.videoControl.hideController()
        binding.videoControl.setVisibility(View.GONE)
        binding.layoutHeader.setVisible()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val screenWidth: Int? = activity?.resources?.displayMetrics?.widthPixels
        val screenHeight: Int? = activity?.resources?.displayMetrics?.heightPixels
        videoControl.videoWidth
        videoControl.videoHeight
        // An explicit portrait request, as set by exitFullscreenUi or onFullscreenChanged(false),
        // refreshes the player layout. Any other requested orientation, including sensor
        // landscape, uses adjustVideoLayout(0f).
        if (requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            LogUtils2.info(tag(), "竖屏则证明点击全屏，使用默认或者H5设置的参数 >>> changeViewByVideoRespection")
            videoControl.refreshLayout()
        } else {
            videoControl.adjustVideoLayout(0f)
        }
        LogUtils2.debug(tag(),
            "[PlayerFragment] onConfigurationChanged: screenWidth: $screenWidth, screenHeight: $screenHeight"
        )
        LogUtils2.debug(tag(),
            "[PlayerFragment] onConfigurationChanged: ${requireActivity().requestedOrientation}"
        )
    }

    override fun onDestroyView() {
        try {
            // The statistics upload is wrapped so that a failure there cannot stop the teardown
            // below.
            LogUploadInfoUtils.uploadInfo(7103,
                "0",
                0L,
                "&event=onDestroyView&playerVersion=" + export.GetVersion() +
                        "&topicId=" + viewModel.topicInfo?.topicId
            )
        } catch (_: Exception) {
        }
        // The overlay is detached from the controller before super.onDestroyView; the controller
        // itself is detached and destroyed afterwards.
        binding.videoControl.detachControl()
        super.onDestroyView()
        videoControl.detach()
        videoControl.destroy()
    }

    private fun onBridgeInjected(result: String?) {
        LogUtils2.debug(tag(),
            "Player bridge injection result onPageFinished: $result"
        )
    }

    override fun onInitWebView() {
        videoControl.logInfo("onInitWebview >>> add appPlayer")
        // Exposes the controller to page scripts under the name appPlayer; the script injected in
        // onPageFinished builds on this object.
        currentWebView()?.addJavascriptInterface(videoControl, "appPlayer")
        videoControl.logInfo("onInitWebview <<< add appPlayer")
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        LogUtils2.print("onPageFinished: url=$url, mWebView=${currentWebView()}")
        videoControl.logInfo("onPageFinished: url=$url")
        try {
            // First the bridge script from jsApi is evaluated, then the page's
            // __playerEvent.onready handler is called if the page defines one. Both results are
            // only logged.
            val script = videoControl.jsApi
            currentWebView()?.evaluateJavascript(script) { result ->
                onBridgeInjected(result)
            }
            currentWebView()?.evaluateJavascript("javascript:if(window.__playerEvent&&window.__playerEvent.onready)window.__playerEvent.onready()") { result ->
                onReadyResult(result)

            }
        } catch (e: Exception) {
            videoControl.logInfo("onPageFinished <<< Failed to inject player bridge onPageFinished: ${e.message}")
            LogUtils2.info(tag(), "Failed to inject player bridge onPageFinished: ${e.message}")
            try {
                // An injection failure is logged locally and sent through the same 7103 upload
                // used in onDestroyView, with the exception message in the event string.
                LogUploadInfoUtils.uploadInfo(7103,
                    "0",
                    0L,
                    "&event=onPageFinished&playerVersion=" + export.GetVersion() +
                            "&error=Failed to inject player bridge onPageFinished: ${e.message}}"
                )
            } catch (_: Exception) {
            }
        }
    }

    private fun onReadyResult(result: String?) {
        LogUtils2.debug(tag(),
            "Event jsOnReady result onPageFinished: $result"
        )
    }

    private fun onReloadClick() {
        binding.webView.reload()
    }

    private fun onCloseClick() {
        requireActivity().finish()
    }

    override fun onBackClick() {
        goBack()
    }

    /**
     * Set in onPause and cleared at the end of onResume. Outside callers can also change it
     * through setRunInBackground.
     */
    private var runInBackground = false

    /**
     * 当前fragment是否在后台运行
     */
    fun isRunInBackground(): Boolean {
        return runInBackground
    }

    fun setRunInBackground(runInBackground: Boolean) {
        this.runInBackground = runInBackground
    }

    override fun onPause() {
        LogUtils2.info(tag(), "onPause")
        super.onPause()
        runInBackground = true
    }

    override fun onResume() {
        LogUtils2.info(tag(), "onResume, mIsRunBackgroud:$runInBackground, isLive: ${videoControl.isLive}")
        super.onResume()
        currentWebView()?.setVisible()
        // Only a return from background while playing a live stream reloads the sources and
        // restarts playback. As the original comment says, this avoids live latency, while replays
        // resume as they are.
        if (runInBackground) {
            if (videoControl.isLive) {
                val player = videoControl.player
                if (player != null) {
                    logPlayer("onResume: $player")
                    if (viewModel.topicInfo != null && viewModel.topicInfo?.playerSources != null) {
                        if (viewModel.topicInfo!!.playerSources!!.size > 0) {
                            //直播状态，才需要刷新，避免直播延迟，回放不需要
                            videoControl.logInfo("onResume >>> 直播状态，才需要刷新，避免直播延迟，回放不需要")
                            videoControl.switchSources(viewModel.topicInfo?.playerSources)
                            videoControl.playVideo()
                        } else {
                            LogUtils2.info(tag(), "playerSources: ${viewModel.topicInfo?.playerSources?.size}")
                        }
                    } else {
                        logPlayer("player is null")
                    }
                } else {
                    logPlayer("player is null")
                }
            }
        }
        // Cleared on every resume, whether or not a reload happened.
        runInBackground = false
    }

    private fun logPlayer(msg: String) {
        LogUtils2.debug(TAG, "[PlayerFragment] msg: $msg")
    }

    /**
     * Entering only switches to sensor landscape. Leaving runs exitFullscreen, which posts
     * exitFullscreenUi, and also sets portrait right away.
     */
    private fun onFullscreenChanged(isFullscreen: Boolean) {
        if (isFullscreen) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            exitFullscreen()
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun setControlsVisibility(visible: Boolean) {
        binding.videoControl.controllerVisible = visible
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request gives the string "null", which is not treated as a topic URL, so loading
        // is not overridden.
        var url = request?.url.toString()
        LogUtils2.info(tag(),
            "shouldOverrideUrlLoading >>> url: $url"
        )
        // Topic URLs are reloaded in the same view with "&native=1" added once. For example
        // "...?topicId=5" becomes "...?topicId=5&native=1". Returning true cancels the original
        // navigation.
        if (WebViewConfig.isTopicPageUrl(url)) {
            if (!url.contains("&native=1")) {
                url = "$url&native=1"
            }
            view?.loadUrl(url)
            return true
        }
        return false
    }

    override fun loadTopicUrl() {
        super.loadTopicUrl()
        // A URL that already has native=1 is loaded unchanged; any other gets "&native=1"
        // appended, matching shouldOverrideUrlLoading.
        if (viewModel.url?.contains("native=1") == true) {
            loadUrl(viewModel.url)
            return
        }
        loadUrl(viewModel.url + "&native=1")
    }

    override fun bindViews() {
        binding.ivBack.setOnClickListener { onBackClick() }
        binding.ivClose.setOnClickListener { onCloseClick() }
        binding.ivReload.setOnClickListener { onReloadClick() }
        // The playing layout starts hidden only for a known topic with isScreen 0; a null topic
        // shows it.
        if (viewModel.topicInfo != null && viewModel.topicInfo?.isScreen == 0) {
            binding.layoutPlaying.setVisibleOrGone(false)
        } else {
            binding.layoutPlaying.setVisibleOrGone(true)
        }
        try {
            val isTopic = WebViewConfig.isTopicPageUrl(viewModel.url.toString())
            // Statistics upload with isTopic as 1 or 0. It is wrapped so that a failure does not
            // stop the binding below.
            LogUploadInfoUtils.uploadStatistInfo(7133,
                viewModel.topicInfo?.topicId.toString(),
                0.toLong(),
                if (isTopic) 1 else 0,
                1,
                viewModel.topicInfo?.streamId.toString(),
                "&event=" + "IntoNorvoVia" +
                        "&playerVersion=" + export.GetVersion() +
                        "&topicId=" + viewModel.topicInfo?.topicId
            )
        } catch (_: Exception) {
        }

        // The player is built from whatever sources the view model holds at binding time, which
        // may be null before any fetch.
        videoControl.initNativePlayer(viewModel.topicInfo?.playerSources)

        videoControl.playVideo()
        videoControl.setControllerListener { visible -> setControlsVisibility(visible) }
        // Fullscreen changes from the overlay's control go to onFullscreenChanged.
        binding.videoControl.attachControl(videoControl) { fullscreen ->
            onFullscreenChanged(fullscreen)
        }

        // The URL label is visible only when topicIdVisible is exactly true; null hides it.
        binding.tvUrl.visibility = if (viewModel.topicIdVisible != true) View.GONE else View.VISIBLE
        // The collector is tied to the fragment's lifecycleScope, so it stops with the fragment.
        lifecycleScope.launch {
            viewModel.applyWindowInsetsFlow.collect { bean ->
                LogUtils2.print("=====left==mApplyWindowInsetsFlow=====insets===${bean.insets}")
                val systemBars: Insets = bean.insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val imeVisible: Boolean = bean.insets.isVisible(WindowInsetsCompat.Type.ime())
                val bottom = bean.insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val navBarbottom: Int = bean.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                val navBarTop: Int = bean.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).top
                val statusBarPadding: Int = if (viewModel.fullscreen) 0 else systemBars.top
                LogUtils2.print("=====left==" + systemBars.left + "===" + systemBars.right + "=====navBarbottom=" + navBarbottom + "navBarTop:" + navBarTop + "========" + statusBarHeight() + "==" + viewModel.fullscreen + "=statusBarPadding=" + statusBarPadding)
                // Left padding follows the system bars. Bottom padding is the keyboard height
                // minus the navigation bar while the keyboard shows, for example 900 - 120 = 780
                // px, and otherwise the navigation bar's top inset.
                binding
                    .root
                    .setPadding(systemBars.left, 0, 0,
                        if (imeVisible) bottom - navBarbottom else navBarTop
                    )
            }
        }

        loadCover()
    }

    fun loadCover() {
        // Hides the fullscreen overlay each time, so a new cover load also makes isInFullscreen
        // false.
        binding.videoControl.setVisibility(View.GONE)
        if (viewModel.topicInfo != null) {
            // A cover is loaded only for isScreen 0 with a non-null cover. Other isScreen values
            // hide the cover, and a null topic leaves it as it is.
            if (viewModel.topicInfo?.isScreen == 0) {
                viewModel.topicInfo?.cover?.apply {
                    LogUtils2.info(tag(), "[PlayerFragment] initData: cover: $this")
                    Glide.with(this@H5TopicLiveFullScreenNorvoViaTbsFragment)
                        .load(this)
                        .into(binding.ivCover)
                }
            } else {
                binding.ivCover.setGoneCompat()
            }
        }
    }
}
