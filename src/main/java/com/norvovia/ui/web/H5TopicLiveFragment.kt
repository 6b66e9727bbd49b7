/*
 * Shows a topic or live web page through the base web fragment. The URL comes from the view model
 * shared with the host activity, and the title bar shows the page title. Back steps through web
 * history before closing the activity. Subclasses only change the user-agent prefix through
 * pageTypeTag.
 */
package com.norvovia.ui.web

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import com.norvovia.databinding.FragmentH5TopicLiveBinding
import com.norvovia.viewmodel.H5TopicLiveViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils

/**
 * 系统 WebView 展示话题/直播 H5 页面（H5TopicLiveTbsFragment 的系统内核版本）。
 * ViewModel 取自宿主 H5TopicLiveActivity，地址已带 browserTerminal=6。
 */
open class H5TopicLiveFragment : BaseWebViewFragment<H5TopicLiveViewModel, FragmentH5TopicLiveBinding>() {

    override fun getViewModelClass(): Class<H5TopicLiveViewModel> = H5TopicLiveViewModel::class.java

    /**
     * Scoping the view model to the activity lets this fragment read the topic URL and the
     * show-URL flag that the activity holds.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner = requireActivity()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentH5TopicLiveBinding =
        FragmentH5TopicLiveBinding.inflate(inflater, container, false)

    override fun getWebContainer(): ViewGroup = binding.ll

    override fun getRefreshLayout(): SmartRefreshLayout = binding.refreshLayout

    override fun initData() {
        super.initData()
        loadUrl(viewModel.getTopicUrl())
    }

    override fun initView() {
        binding.ivBack.setOnClickListener {
            // Back moves through web history first; the activity finishes only when there is no
            // web instance or back() reports nothing to go back to.
            val web = agentWeb
            if (web == null || !web.back()) requireActivity().finish()
        }
        binding.ivClose.setOnClickListener { requireActivity().finish() }
        binding.ivRefresh.setOnClickListener { reload() }
        // isShowUrl can be null, and only an explicit true shows the URL line.
        binding.tvUrl.visibility = if (viewModel.isShowUrl() == true) View.VISIBLE else View.GONE
    }

    @SuppressLint("SetTextI18n")
    override fun showUrl(url: String) {
        binding.tvUrl.text = "W: $url"
    }

    override fun onTitleChanged(title: String) {
        binding.tvTitle.text = title
    }

    /** JS titleShow：只有 "0" 隐藏顶部栏 */
    override fun onUrlLoaded(url: String?) {
        // Any value other than "0", including null, keeps the bar visible.
        binding.titleBar.visibility = if (url == "0") View.GONE else View.VISIBLE
    }

    override fun getUserAgentSuffix(): String {
        val suffix = StringBuilder(pageTypeTag())
        // With decoration open, the tags are appended after the page tag; for example, the
        // full-screen subclass yields " FullScreen isHomeDecorate  hideMainBottomMenu ".
        if (LiveRoomNotificationUtils.getBottomNaviGaSetting().value?.openDecoration == true) {
            suffix.append(" isHomeDecorate  hideMainBottomMenu ")
        }
        return suffix.toString()
    }

    /**
     * Empty here, so this page's UA suffix holds only the decoration tags; subclasses return "
     * FullScreen", which goes at the start of the suffix.
     */
    protected open fun pageTypeTag(): String = ""
}
