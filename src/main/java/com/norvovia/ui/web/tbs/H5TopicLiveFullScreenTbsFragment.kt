/*
 * Hosts an H5 topic or live page full-screen in a TBS WebView, filling in the base fragment's
 * hooks with this layout's web view, refresh layout and title views. The view model comes from the
 * host activity's store, and loadPage loads its URL. initView wires the back, close and refresh
 * buttons, then keeps the root padded from the inset stream the view model exposes. When a page
 * finishes loading, its URL decides whether the title bar shows and what status bar padding the
 * host activity applies.
 */
package com.norvovia.ui.web.tbs

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.smtt.sdk.WebView
import com.vellevik.lib_base.bean.BottomNaviGaSettingBean
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.databinding.FragmentTbsH5TopicLiveFullScreenBinding
import com.norvovia.uploadtool.LogUploadInfoUtils
import com.norvovia.utils.WebViewConfig
import com.norvovia.viewmodel.H5TopicLiveViewModel
import kotlinx.coroutines.launch
import app.utils.setVisibleOrGone

/**
 * 基于TBS的H5全屏Fragment
 */
@StabilityInferred(parameters = 0)
class H5TopicLiveFullScreenTbsFragment :
    BaseTbsWebViewFragment<H5TopicLiveViewModel, FragmentTbsH5TopicLiveFullScreenBinding>() {

    override fun getViewModelClass(): Class<H5TopicLiveViewModel> =
        H5TopicLiveViewModel::class.java

    /**
     * The base setup runs first, then the view model's URL is loaded.
     */
    override fun loadPage() {
        super.loadPage()
        loadUrl(viewModel.getUrl())
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTbsH5TopicLiveFullScreenBinding {
        return FragmentTbsH5TopicLiveFullScreenBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        binding.ivBack.setOnClickListener { goBack() }
        binding.ivClose.setOnClickListener { requireActivity().finish() }
        binding.ivRefresh.setOnClickListener { binding.webView.reload() }
        // isUrlVisible is nullable, so both null and false hide the URL label.
        binding.tvUrl.visibility = if (viewModel.isUrlVisible == true) View.VISIBLE else View.GONE

        lifecycleScope.launch {
            viewModel.applyWindowInsetsFlow.collect {
                LogUtils2.debug("=====left==mApplyWindowInsetsFlow=====insets===" + it.insets.toString())
                val insets = it.insets.getInsets(WindowInsetsCompat.Type.systemBars());
                val isKeyboardVisible = it.insets.isVisible(WindowInsetsCompat.Type.ime());
                val imeBottom = it.insets.getInsets(WindowInsetsCompat.Type.ime()).bottom; // 键盘高度
                val navBarbottom = it.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom; // 导航栏高度
                val navBarTop = it.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).top;
                val statusBarPadding = if (viewModel.isStatusBarPadding) 0 else insets.top;
                LogUtils2.debug("=====left==" + insets.left + "===" + insets.right + "=====" + "navBarbottom=" + navBarbottom
                        + "navBarTop:" + navBarTop + "========" + getStatusBarHeight() + "==" + viewModel.isStatusBarPadding + "=statusBarPadding=" + statusBarPadding);
                // Top padding is always 0, and statusBarPadding is only logged. With the keyboard
                // open, the bottom is the IME height minus the navigation bar height (for example
                // 900 − 120 = 780). Otherwise it is the navigation bar's top inset.
                binding.root.setPadding(insets.left, 0, insets.right, if (isKeyboardVisible) imeBottom - navBarbottom else navBarTop)
            }
        }
        // Any exception from URL parsing or the upload is swallowed, so view setup still
        // completes. The event code and the last numeric argument depend on whether the URL is a
        // topic page: non-topic pages pass -1.
        try {
            val event = "&event=initView" + "&url=" + viewModel.getUrl()
            val isTopicUrl = if (WebViewConfig.isTopicPageUrl(viewModel.getUrl().toString())) 1 else 0
            val topicID = WebViewConfig.getTopicIdByPageUrl(viewModel.getUrl().toString())
            if (isTopicUrl == 1) {
                LogUploadInfoUtils.uploadStatistInfo(7134, topicID, 0, isTopicUrl, 0, "", event)
            } else {
                LogUploadInfoUtils.uploadStatistInfo(7135, topicID, 0, isTopicUrl, -1, "", event)
            }
        } catch (e: Exception) {
        }
    }

    override fun getWebView(): WebView  = binding.webView

    /**
     * The view model is scoped to the host activity rather than to this fragment.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner  = requireActivity()

    override fun onPageFinished(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageFinished(view, url, favicon)
        // A null URL changes nothing. The cast throws ClassCastException if the host is not
        // H5TopicLiveTbsActivity.
        if (url != null) {
            val isTopicPageUrl = WebViewConfig.isTopicPageUrl(url)
            LogUtils2.info("H5TopicLiveFullScreenTbsFragment", "=====left=isTopic=" + !isTopicPageUrl)
            (requireActivity() as H5TopicLiveTbsActivity).applyStatusBarPadding(isTopicPageUrl)
            binding.titleBar.setVisibleOrGone(!isTopicPageUrl)
        }
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return binding.refreshLayout
    }

    /**
     * Only the exact string "0" hides the title bar; null or any other value shows it.
     */
    override fun updateLoadingVisibility(lodingFlag: String?) {
        if (lodingFlag == "0") {
            binding.titleBar.setVisibleOrGone(false)
        } else {
            binding.titleBar.setVisibleOrGone(true)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onUrlChanged(newUrl: String) {
        // The "T: " prefix is added before marquee scrolling is turned on for long URLs.
        binding.tvUrl.text = "T: $newUrl"
        enableMarquee(binding.tvUrl)
    }

    override fun onProgressChanged(progress: Int) {
        // 全屏模式不需要显示进度
    }

    override fun setTitleText(title: String) {
        binding.tvTitle.text = title
    }

    /**
     * Returns " FullScreen", or " FullScreen isHomeDecorate  hideMainBottomMenu  " when
     * openDecoration is true. A null setting, or an openDecoration of false or null, adds nothing.
     * The cast throws if the stored value has another type.
     */
    override fun getPageTitleSuffix(): String {
        val sb = StringBuilder()
        sb.append(" FullScreen")
        val value = LiveRoomNotificationUtils.getBottomNaviGaSetting().value as BottomNaviGaSettingBean?
        if (value != null) {
            if (value.openDecoration == true) {
                sb.append(" isHomeDecorate  hideMainBottomMenu  ")
            }
        }
        return sb.toString()
    }

    companion object {
        const val  STABLE_FLAGS = 8
    }
}
