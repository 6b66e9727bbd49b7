/*
 * Hosts a live-topic web page in one of three fragments, chosen once in initView from the topic
 * bean's isScreen value and the saved H5 full-screen preference. Before the fragment is added,
 * initView rewrites the incoming topicUrl so it carries browserTerminal=6. initData then registers
 * back handling, starts watching the record-protection flow and calls loadData. Back presses
 * re-test the same conditions to reach the chosen fragment, let its web view go back if it can,
 * and otherwise finish. Window insets and orientation changes adjust padding and status bar
 * visibility, and each inset pass is also emitted to the view model's flow.
 */
package com.norvovia.ui.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.vellevik.lib_base.base.BaseActivity
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.BuildConfig
import com.norvovia.R
import com.norvovia.bean.AppPlayerTopicInfoBean
import com.norvovia.bean.ApplyWindowInsetsBean
import com.norvovia.databinding.ActivityH5TopicLiveBinding
import com.norvovia.ui.web.tbs.H5TopicLiveTbsActivity
import com.norvovia.utils.WebViewConfig
import com.norvovia.viewmodel.H5TopicLiveViewModel
import kotlinx.coroutines.launch

class H5TopicLiveActivity : BaseActivity<H5TopicLiveViewModel, ActivityH5TopicLiveBinding>() {

    private val TAG = "H5TopicLiveActivity"

    /**
     * Assigned in registerBackCallback; addCallback binds it to this activity's lifecycle, so the
     * dispatcher drops it when the activity is destroyed.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    // 延迟初始化：第一次被访问的时候才创建实例
    private val liveFragment by lazy {
        H5TopicLiveFragment()
    }
    private val fullScreenFragment by lazy {
        H5TopicLiveFullScreenFragment()
    }
    /**
     * Used when isScreen is 0 or 1; on back, its own fullscreen state is handled before any web
     * navigation.
     */
    private val fullScreenNorvoViaFragment by lazy {
        H5TopicLiveFullScreenNorvoViaFragment()
    }

    override fun getViewModelClass(): Class<H5TopicLiveViewModel> =
        H5TopicLiveViewModel::class.java

    /**
     * The isDark flag doubles as the view model's full-screen state and is stored before the base
     * class applies padding.
     */
    override fun applyStatusBarPadding(isDark: Boolean) {
        viewModel.setFullScreen(isDark)
        super.applyStatusBarPadding(isDark)
    }

    override fun inflateBinding(): ActivityH5TopicLiveBinding =
        ActivityH5TopicLiveBinding.inflate(layoutInflater)

    /**
     * The back callback and the record-protection collector are set up before loadData starts the
     * business work.
     */
    override fun initData() {
        registerBackCallback()
        observeLiveRecordProtectSetting()
        viewModel.loadData()   // 开始执行业务
    }

    override fun initView() {
        // The preference value set here may later be overwritten by applyStatusBarPadding.
        viewModel.setFullScreen(VzanSPUtils.isH5FullScreen)
        viewModel.setTopicUrl(intent.getStringExtra("topicUrl"))
        viewModel.setShowUrl(intent.getBooleanExtra("isShowUrl", true))
        LogUtils2.log("========${"topicUrl"}===========" + viewModel.getTopicUrl())
        // URLs already containing browserTerminal=6 are left alone; otherwise "a?" becomes
        // "a?browserTerminal=6", "a?x=1" becomes "a?browserTerminal=6&x=1", and "a" becomes
        // "a?browserTerminal=6".
        if (viewModel.getTopicUrl()?.contains("browserTerminal=6") != true) {
            if (viewModel.getTopicUrl()?.contains("?") == true && viewModel.getTopicUrl()?.endsWith("?") == true) {
                viewModel.setTopicUrl(viewModel.getTopicUrl() + "browserTerminal=6")
            } else if (viewModel.getTopicUrl()?.contains("?") == true) {
                viewModel.setTopicUrl(viewModel.getTopicUrl()?.replaceFirst("?", "?browserTerminal=6&"))
            } else {
                viewModel.setTopicUrl(viewModel.getTopicUrl() + "?browserTerminal=6")
            }
        }
        // On API 33 and later the typed overload is used; older releases fall back to the
        // deprecated form. A missing extra leaves the bean null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            viewModel.setTopicInfoBean(intent.getParcelableExtra("topicInfoBean", AppPlayerTopicInfoBean::class.java))
        } else {
            @Suppress("DEPRECATION")
            viewModel.setTopicInfoBean(intent.getParcelableExtra<AppPlayerTopicInfoBean>("topicInfoBean"))
        }

        // 添加直播页面
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // isScreen 0 or 1 picks the native full-screen fragment; a null bean or any other value
        // lets the H5 full-screen preference decide. The toast appears only in flavors whose name
        // lacks "Prod".
        if (viewModel.getTopicInfoBean()?.isScreen == 0 || viewModel.getTopicInfoBean()?.isScreen == 1) {
            if (!BuildConfig.FLAVOR.contains("Prod")) {
                ToastUtil.showToast("进入原生观看")
            }
            // replace removes any fragment already in frame_container before adding this one.
            transaction.replace(R.id.frame_container, fullScreenNorvoViaFragment)
            transaction.commit()
        } else {
            if (VzanSPUtils.isH5FullScreen) {
                transaction.replace(R.id.frame_container, fullScreenFragment)
                transaction.commit()
            } else {
                transaction.replace(R.id.frame_container, liveFragment)
                transaction.commit()
            }
        }
    }

    private fun registerBackCallback(){
        // Enabled from creation, so every system back press lands here rather than in the default
        // handler.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                LogUtils2.logWithTag(TAG, "handleOnBackPressed >>>>>>>>>>> start")
                if (viewModel.getTopicInfoBean()?.isScreen == 0 || viewModel.getTopicInfoBean()?.isScreen == 1) {
                    // Leaving fullscreen consumes the press; the page and the activity stay as
                    // they are.
                    if (fullScreenNorvoViaFragment.isFullscreen) {
                        fullScreenNorvoViaFragment.exitFullscreen()
                        LogUtils2.logWithTag(TAG, "handleOnBackPressed >>>>>>>>>>> return")
                        return
                    }
                    val agentWeb = fullScreenNorvoViaFragment.agentWeb
                    if (agentWeb != null) {
                        // Web history is skipped while the current URL matches isYiBaoPayUrl. If
                        // agentWeb is null or back() returns false, control falls through to
                        // finish.
                        if (!WebViewConfig.isYiBaoPayUrl(agentWeb.webCreator.webView.url) &&
                            agentWeb.back()
                        ) {
                            return
                        }
                    }
                    LogUtils2.logWithTag(TAG, "handleOnBackPressed >>>>>>>>>>> finish")
                    finish()
                } else {
                    // The preference is read again at press time rather than remembered, so it
                    // must still match the fragment initView added.
                    if (VzanSPUtils.isH5FullScreen) {
                        val agentWeb = fullScreenFragment.agentWeb
                        if (agentWeb != null) {
                            if (!WebViewConfig.isYiBaoPayUrl(agentWeb.webCreator.webView.url) &&
                                agentWeb.back()
                            ) {
                                return
                            }
                        }
                        LogUtils2.logWithTag(TAG, "handleOnBackPressed >>>>>>>>>>> finish")
                        finish()
                    } else {
                        val agentWeb = liveFragment.agentWeb
                        if (agentWeb != null) {
                            if (!WebViewConfig.isYiBaoPayUrl(agentWeb.webCreator.webView.url) &&
                                agentWeb.back()
                            ) {
                                return
                            }
                        }
                        LogUtils2.logWithTag(TAG, "handleOnBackPressed >>>>>>>>>>> finish")
                        finish()
                    }
                }

            }
        }
        onBackPressedDispatcher
            .addCallback(this, onBackPressedCallback)
    }

    /**
     * Left, right and bottom padding always follow the system bars; top padding is zero when
     * shouldHideTopInset is true. The insets are returned unchanged.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(
            systemBars.left,
            if (viewModel.shouldHideTopInset()) 0 else systemBars.top,  // 需要时顶部padding为0
            systemBars.right,
            systemBars.bottom
        )
        // These lookups only feed the debug log lines below.
        val systemBars1 = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val statusBars1 = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        val displayCutout1 = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
        Log.d("ApplyWindowInsets===>", "SystemBars top: ${systemBars1.top}")
        Log.d("ApplyWindowInsets===>", "StatusBar top: ${statusBars1.top}")
        Log.d("ApplyWindowInsets===>", "Cutout top: ${displayCutout1.top}")

        // emit suspends, so each inset pass launches its own coroutine that hands the view and
        // insets to the view model's flow.
        lifecycleScope.launch {
            viewModel.getApplyWindowInsetsFlow().emit(ApplyWindowInsetsBean(v, insets))
        }
        return insets
    }

    // 处理横竖屏切换
     @SuppressLint("SwitchIntDef")
     override fun onConfigurationChanged(newConfig: Configuration) {
         super.onConfigurationChanged(newConfig)
         // Only landscape and portrait are handled; any other orientation value leaves the status
         // bar as it is.
         when (newConfig.orientation) {
             Configuration.ORIENTATION_LANDSCAPE -> {
                 // 横屏
                 handleLandscape()
             }

             Configuration.ORIENTATION_PORTRAIT -> {
                 // 竖屏
                 handlePortrait()
             }
         }
     }

     // 处理横屏状态
    private fun handleLandscape() {
         LogUtils2.log("===========横屏状态下的处理逻辑====")
         // Landscape hides the status bar; portrait shows it again.
         hideStatusBar()
     }
     
     // 处理竖屏状态
    private fun handlePortrait() {
         LogUtils2.log("===========竖屏状态下的处理逻辑====")
         showStatusBar()
     }

    companion object {
        const val DEV_INDEX_URL =
            "https://player-dev.example/vplayer/version/dev/index.html"

        /**
         * @param topicUrl    栏目URL
         * @param isShowUrl   是否显示URL
         */
        fun start(
            activity: Activity, topicUrl: String, isShowUrl: Boolean? = true
        ) {
            // When the TBS preference is set, the call is forwarded with the same arguments and
            // this activity is not started.
            if (VzanSPUtils.isWebTbs){
                H5TopicLiveTbsActivity.start(activity,topicUrl,isShowUrl)
                return
            }
            val intent = Intent(activity, H5TopicLiveActivity::class.java)
            intent.putExtra("topicUrl", topicUrl)
            // initView reads this extra with a default of true when it is absent.
            intent.putExtra("isShowUrl", isShowUrl)
            activity.startActivity(intent)
        }

        fun startWithTopicInfo(
            activity: Activity,
            topicUrl: String,
            isShowUrl: Boolean? = true,
            topicInfoBean: AppPlayerTopicInfoBean
        ) {
            if (VzanSPUtils.isWebTbs){
                H5TopicLiveTbsActivity.startWithTopicInfo(activity,topicUrl,isShowUrl,topicInfoBean)
                return
            }
            val intent = Intent(activity, H5TopicLiveActivity::class.java)
            intent.putExtra("topicUrl", topicUrl)
            intent.putExtra("isShowUrl", isShowUrl)
            // The bean's isScreen value later selects the fragment and the back-press branch.
            intent.putExtra("topicInfoBean", topicInfoBean)
            activity.startActivity(intent)
        }
    }

    /**
     * Collection runs in lifecycleScope, so it stops when the activity is destroyed. Each emitted
     * value sets or clears FLAG_SECURE.
     */
    private fun observeLiveRecordProtectSetting() {
        lifecycleScope.launch {
            viewModel.getLiveRecordProtectSetting().collect { isProtect ->
                applyFlagSecure(isProtect)
            }
        }
    }

    /**
     * FLAG_SECURE keeps the window's content out of screenshots, screen recordings and non-secure
     * displays; clearing it lifts that block.
     */
    private fun applyFlagSecure(isProtect: Boolean) {
        if (isProtect) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}
