/*
 * Shows the topic page in a TBS WebView with back, close and refresh buttons, a title, a URL line
 * and a loading overlay, filling in the hooks of BaseTbsWebViewFragment. Its view model comes from
 * the host activity's store, so the topic URL and the show-URL flag are the ones the activity set
 * from its Intent. loadPage loads that URL and wires the buttons, and initView installs an insets
 * listener and may upload one statistics event. Padding follows the system bars and the keyboard.
 */
package com.norvovia.ui.web.tbs

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelStoreOwner
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.smtt.sdk.WebView
import com.vellevik.lib_base.bean.BottomNaviGaSettingBean
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.databinding.FragmentTbsH5TopicLiveBinding
import com.norvovia.uploadtool.LogUploadInfoUtils
import com.norvovia.utils.WebViewConfig
import com.norvovia.viewmodel.H5TopicLiveViewModel
import app.utils.setVisibleOrGone

/**
 * Shows the H5 topic page in a TBS WebView.
 * 在TBS WebView中展示H5 topic页面。
 */
class H5TopicLiveTbsFragment :
    BaseTbsWebViewFragment<H5TopicLiveViewModel, FragmentTbsH5TopicLiveBinding>() {


    /**
     * Supplies the binding's WebView to the base class.
     */
    override fun getWebView(): WebView {

        return binding.webView
    }

    @SuppressLint("SetTextI18n")
    override fun onUrlChanged(url: String) {
        binding.tvUrl.text = "T: $url"
        refreshUrlView(binding.tvUrl)
    }

    override fun onProgressChanged(progress: Int) {

    }

    override fun setTitleText(title: String) {
        binding.tvTitle.text = title
    }

    /**
     * Both checks test openDecoration. When it is true, the suffix is " isHomeDecorate
     * hideMainBottomMenu "; when it is false or the setting value is null, the suffix is empty.
     */
    override fun getPageTitleSuffix(): String {
        val suffix = StringBuilder()
        val data: BottomNaviGaSettingBean? = LiveRoomNotificationUtils.getBottomNaviGaSetting().value
        if (data?.openDecoration == true) {
            suffix.append(" isHomeDecorate ")
        }
        if (data?.openDecoration == true) {
            suffix.append(" hideMainBottomMenu ")
        }
        return suffix.toString()
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return binding.refreshLayout
    }

    /**
     * Only the exact string "0" hides the overlay; null or any other value shows it.
     */
    override fun updateLoadingVisibility(state: String?) {
        if (state == "0") {
            binding.llLoading.setVisibleOrGone(false)
        } else {
            binding.llLoading.setVisibleOrGone(true)
        }
    }

    /**
     * Returning the activity makes this fragment share the activity's H5TopicLiveViewModel
     * instance.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner {
        return requireActivity()
    }

    override fun getViewModelClass(): Class<H5TopicLiveViewModel> {
        return H5TopicLiveViewModel::class.java
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?):FragmentTbsH5TopicLiveBinding  {
       return FragmentTbsH5TopicLiveBinding.inflate(inflater, container, false)
    }

    /**
     * After the base step, this loads the view model's topic URL, which by now carries
     * browserTerminal=6.
     */
    override fun loadPage() {
        super.loadPage()
        loadUrl(viewModel.getTopicUrl())

        binding.ivBack.setOnClickListener {
            onBackClick()
        }
        // Close finishes the whole activity and skips WebView history.
        binding.ivClose.setOnClickListener {
            requireActivity().finish()
        }
        binding.ivRefresh.setOnClickListener {
            binding.webView.reload()
        }
        // Only true shows the URL line; false or null hides it.
        binding.tvUrl.visibility =  if (viewModel.isShowUrl() == true) View.VISIBLE else View.GONE
    }

    override fun initView() {
        setInsetsListener()
        try {
            // toString turns a null URL into "null" before the check. Event 7135 is uploaded only
            // for topic page URLs, so its flag is always 1 there, and any exception is swallowed.
            val isLogin = WebViewConfig.isTopicPageUrl(viewModel.getTopicUrl().toString())
            if (isLogin) {
                LogUploadInfoUtils.uploadStatistInfo(
                    7135,
                    "0",
                    0,
                    if (isLogin) 1 else 0,
                    0,
                    "",
                    "&event=initView" + "&url=" + viewModel.getTopicUrl()
                )
            }
        } catch (ex: java.lang.Exception) {
        }
    }

    /**
     * 设置Insets-listener。
     * 填充状态栏与底部安全区域。
     */
    fun setInsetsListener() {

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            val isKeyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())

            // 获取键盘高度
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val imeHeight = imeInsets.bottom

            val navBarBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val navBarTop = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).top
            LogUtils2.log("=====left==${systemBars.left}" + "===${systemBars.right}" + "=====navBarbottom="+navBarBottom+"navBarTop:"+navBarTop+"========"+pageConfig)

            // Example: with the keyboard up, an ime bottom of 900 and a nav bar bottom of 120 give
            // a padding of 780. With the keyboard hidden, the padding is the nav bar's top inset.
            val bottomPadding = if (isKeyboardVisible) {
                imeHeight-navBarBottom // 键盘弹出时，留出键盘高度
            } else {
                navBarTop // 键盘隐藏时，使用导航栏顶部inset
            }

            binding.root.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                bottomPadding
            )

            // Returned unconsumed, so child views still receive the insets.
            insets

        }
    }


}
