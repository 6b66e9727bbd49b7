/*
 * Hosts an H5 topic page in one of three web fragments and sends back presses to whichever one it
 * committed. initView copies the URL, the show-URL flag and an optional topic info bean from the
 * Intent into the H5TopicLiveViewModel, and makes sure the URL carries browserTerminal=6. It then
 * picks a fragment: the NorvoVia full-screen fragment when isScreen is 0 or 1, otherwise the
 * full-screen or plain fragment according to the VzanSPUtils H5 full-screen setting. The back
 * callback repeats that same choice, so the two branches must stay in step. initData registers the
 * callback, maps the record-protect flow onto FLAG_SECURE and requests data, while window insets
 * become root padding and are also sent to the view model.
 */
package com.norvovia.ui.web.tbs

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.vellevik.lib_base.base.BaseActivity
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.BuildConfig
import com.norvovia.R
import com.norvovia.bean.AppPlayerTopicInfoBean
import com.norvovia.bean.ApplyWindowInsetsBean
import com.norvovia.databinding.ActivityH5TopicLiveTbsBinding
import com.norvovia.utils.WebViewConfig
import com.norvovia.viewmodel.H5TopicLiveViewModel
import kotlinx.coroutines.launch

/**
 * Sets up H5 topic browser.
 * 设置H5 topic browser.
 */
class H5TopicLiveTbsActivity : BaseActivity<H5TopicLiveViewModel, ActivityH5TopicLiveTbsBinding>() {

    /**
     * Assigned in registerBackPressedCallback; because it is lateinit, reading it before initData
     * has run throws.
     */
    lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Lazy, so a fragment is built only when initView or the back callback first touches it, and
     * both reach the same instance.
     */
    private val tbsFragment: H5TopicLiveTbsFragment by lazy {
        createTbsFragment()
    }
    private val fullScreenTbsFragment: H5TopicLiveFullScreenTbsFragment by lazy {
        createFullScreenTbsFragment()
    }
    private val fullScreenNorvoViaTbsFragment: H5TopicLiveFullScreenNorvoViaTbsFragment by lazy {
        createFullScreenNorvoViaTbsFragment()
    }

    override fun getViewModelClass(): Class<H5TopicLiveViewModel> {
        return H5TopicLiveViewModel::class.java
    }

    /**
     * The offset is stored in the view model before the base class pads the view, so anything
     * sharing that view model can read it.
     */
    override fun applyStatusBarPadding(needOffset: Boolean) {
        viewModel.setStatusBarOffset(needOffset)
        super.applyStatusBarPadding(needOffset)
    }

    override fun inflateBinding(): ActivityH5TopicLiveTbsBinding {
        return ActivityH5TopicLiveTbsBinding.inflate(layoutInflater)
    }

    override fun initData() {
        registerBackPressedCallback()
        observeLiveRecordProtectSetting()
        viewModel.requestData()
    }

    /**
     * Collects in lifecycleScope, so collection stops when the activity is destroyed; each Boolean
     * toggles FLAG_SECURE through RecordProtectCollector.
     */
    private fun observeLiveRecordProtectSetting() {
        lifecycleScope.launch {
            viewModel.getLiveRecordProtectSetting().collect(RecordProtectCollector(this@H5TopicLiveTbsActivity))
        }
    }

    private fun registerBackPressedCallback() {
        // Enabled from the start, so it takes over every back press in place of the default
        // finish.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Same test as initView. A null topic info bean makes both comparisons false and
                // sends control to the H5 branches below.
                if (viewModel.getTopicInfoBean()?.isScreen == 0 || viewModel.getTopicInfoBean()?.isScreen == 1) {
                    // The fragment handles back first; WebView history is only consulted if it
                    // declines.
                    if (fullScreenNorvoViaTbsFragment.canHandleBack()) {
                        fullScreenNorvoViaTbsFragment.handleBack()
                        return
                    }
                    val curWebView = fullScreenNorvoViaTbsFragment.getCurrentWebView()
                    // Finishes when there is no WebView, when the current URL passes
                    // WebViewConfig.isYiBaoPayUrl, or when there is no history; otherwise it goes
                    // back one page.
                    if (curWebView == null || WebViewConfig.isYiBaoPayUrl(curWebView.url) || !curWebView.canGoBack()) {
                        finish()
                    } else {
                        curWebView.goBack()
                    }
                    return
                }
                // Must match the branch initView took, so that back acts on the WebView of the
                // fragment actually committed.
                if (VzanSPUtils.isH5FullScreen()) {
                    val curWebView = fullScreenTbsFragment.getCurrentWebView()
                    if (curWebView == null || WebViewConfig.isYiBaoPayUrl(curWebView.url) || !curWebView.canGoBack()) {
                        finish()
                    } else {
                        curWebView.goBack()
                    }
                } else {
                    val curWebView = tbsFragment.getCurrentWebView()
                    if (curWebView == null || WebViewConfig.isYiBaoPayUrl(curWebView.url) || !curWebView.canGoBack()) {
                        finish()
                    } else {
                        curWebView.goBack()
                    }
                }
            }
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun initView() {
        viewModel.setTopicUrl(intent.getStringExtra("topicUrl"))

        val isShowUrl = intent.getBooleanExtra("isShowUrl", true)
        viewModel.setShowUrl(isShowUrl)

        // 链接中没有 browserTerminal=6 时补上该参数
        if (viewModel.getTopicUrl()?.contains("browserTerminal=6") != true) {
            // Examples: "a.html" becomes "a.html?browserTerminal=6", "a.html?" becomes
            // "a.html?browserTerminal=6", and "a.html?x=1" becomes "a.html?browserTerminal=6&x=1",
            // because only the first "?" is replaced.
            if (viewModel.getTopicUrl()?.contains("?") == true) {
                if (viewModel.getTopicUrl()?.endsWith("?") == true) {
                    viewModel.setTopicUrl(viewModel.getTopicUrl() + "browserTerminal=6")
                } else {
                    viewModel.setTopicUrl(viewModel.getTopicUrl()?.replaceFirst("?", "?browserTerminal=6&"))
                }
            } else {
                viewModel.setTopicUrl(viewModel.getTopicUrl() + "?" + "browserTerminal=6")
            }
        }

        // API 33 added the typed getParcelableExtra; older versions use the untyped overload.
        // Either way, a missing extra gives null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            viewModel.setTopicInfoBean(intent.getParcelableExtra("topicInfoBean",AppPlayerTopicInfoBean::class.java))
        }else{
            viewModel.setTopicInfoBean(intent.getParcelableExtra("topicInfoBean"))
        }

        // A single transaction replaces whatever is in frame_container with the chosen fragment.
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // 0或1:进入VZPlayer原生观看页面
        if (viewModel.getTopicInfoBean()?.isScreen == 0 || viewModel.getTopicInfoBean()?.isScreen == 1) {
            // The debug toast appears in every flavor whose name does not contain "Prod".
            if(! BuildConfig.FLAVOR.contains("Prod")){
                ToastUtil.showToast("进入原生观看")
            }
            transaction.replace(
                R.id.frame_container,
                fullScreenNorvoViaTbsFragment
            )
            transaction.commit()
            // Returns early, so the H5 full-screen setting is ignored whenever isScreen selects
            // the native page.
            return
        }
        // 按H5全屏设置选择页面
        if (VzanSPUtils.isH5FullScreen()) {
            transaction.replace(
                R.id.frame_container,
                fullScreenTbsFragment
            )
        } else {
            transaction.replace(
                R.id.frame_container,
                tbsFragment
            )
        }

        transaction.commit()
    }

    /**
     * Pads the root by the system bar insets, with a top of 0 when the view model disables top
     * padding. The insets are returned unconsumed, so children still receive them.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val topPadding = if (viewModel.isTopPaddingDisabled()) {
            0
        } else {
            systemBars.top
        }
        v.setPadding(
            systemBars.left,
            topPadding,
            systemBars.right,
            systemBars.bottom
        )

        // These values are only logged and do not affect the padding set above.
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        val displayCutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())

        Log.d("ApplyWindowInsets===>", "SystemBars top: ${systemBarsInsets.top}")
        Log.d("ApplyWindowInsets===>", "StatusBar top: ${statusBarInsets.top}")
        Log.d("ApplyWindowInsets===>", "Cutout top: ${displayCutout.top}")

        // 通知 ViewModel
        lifecycleScope.launch {
            // emit suspends, so it runs in a coroutine launched from this non-suspending callback.
            // Each insets pass sends one ApplyWindowInsetsBean carrying the view and the raw
            // insets.
            viewModel.getApplyWindowInsetsFlow()
                .emit(ApplyWindowInsetsBean(v = v, insets = insets))
        }

        return insets
    }


    companion object {

        /**
         * Factories for the lazy fields; each call builds a new fragment with no arguments.
         */
        private fun createTbsFragment(): H5TopicLiveTbsFragment {
            return H5TopicLiveTbsFragment()
        }

        private fun createFullScreenTbsFragment(): H5TopicLiveFullScreenTbsFragment {
            return H5TopicLiveFullScreenTbsFragment()
        }

        private fun createFullScreenNorvoViaTbsFragment(): H5TopicLiveFullScreenNorvoViaTbsFragment {
            return H5TopicLiveFullScreenNorvoViaTbsFragment()
        }

        /**
         * Executes launch.
         * 打开或启动所需页面或组件。
         */
        fun launch(activity: Activity, topicUrl: String, isShowUrl: Boolean? = true) {
            // No topicInfoBean extra is added, so initView gets a null bean and the H5 full-screen
            // setting alone chooses the fragment.
            val intent = Intent(activity, H5TopicLiveTbsActivity::class.java)
            intent.putExtra("topicUrl", topicUrl)
            intent.putExtra("isShowUrl", isShowUrl)
            activity.startActivity(intent)
        }

        /**
         * Executes launch With Topic Info.
         * 打开或启动所需页面或组件使用专题信息。
         */
        fun launchWithTopicInfo(activity: Activity, topicUrl: String, isShowUrl: Boolean? = true,appPlayerTopicInfoBean: AppPlayerTopicInfoBean?) {
            val intent = Intent(activity, H5TopicLiveTbsActivity::class.java)
            intent.putExtra("topicUrl", topicUrl)
            intent.putExtra("isShowUrl", isShowUrl)
            // A null bean is put as a null extra, which has the same effect as calling launch.
            intent.putExtra("topicInfoBean", appPlayerTopicInfoBean)
            activity.startActivity(intent)
        }

        /**
         * Alias of launch with the same default.
         */
        fun start(activity: Activity, topicUrl: String, isShowUrl: Boolean? = true) = launch(activity, topicUrl, isShowUrl)

        fun startWithTopicInfo(activity: Activity, topicUrl: String, isShowUrl: Boolean? = true, appPlayerTopicInfoBean: AppPlayerTopicInfoBean?) =
            launchWithTopicInfo(activity, topicUrl, isShowUrl, appPlayerTopicInfoBean)
    }

}
