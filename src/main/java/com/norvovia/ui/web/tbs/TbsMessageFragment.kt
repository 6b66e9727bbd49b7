/*
 * Shows a message page in an X5 WebView, giving a URL passed in the arguments priority over the
 * message link from the bottom-navigation settings flow. initData loads the argument URL, then
 * collects the settings flow for as long as the view lives. onPause and onResume toggle
 * reminderEnabled on the activity-scoped HomeViewModel, and a link that arrives while paused is
 * kept in its shopId until onResume loads it. The base class calls back with the page title, the
 * URL and the badge state.
 */
package com.norvovia.ui.web.tbs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.norvovia.databinding.FragmentTbsMainMessageBinding
import com.norvovia.ui.web.MessageFragment
import com.norvovia.viewmodel.HomeViewModel
import com.tencent.smtt.sdk.WebView
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import kotlinx.coroutines.launch

/**
 * 消息页面（X5 内核版本，对应 [MessageFragment]）：打开传入的 http 地址，或底部导航设置里的消息链接。
 */
class TbsMessageFragment : BaseTbsWebViewFragment<HomeViewModel, FragmentTbsMainMessageBinding>() {

    companion object {
        /**
         * The URL is stored even when it is null; only a value starting with "http" is loaded
         * later.
         */
        fun newInstance(url: String? = null): TbsMessageFragment {
            return TbsMessageFragment().apply {
                arguments = Bundle().apply { putString("url", url) }
            }
        }
    }

    val url: String? by lazy { arguments?.getString("url") }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * Scoped to the host activity, so reminderEnabled and shopId are shared with any other
     * fragment of that activity that uses HomeViewModel.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner = requireActivity()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTbsMainMessageBinding =
        FragmentTbsMainMessageBinding.inflate(inflater, container, false)

    override fun getWebView(): WebView = binding.webView

    override fun getPageTag(): String = " hideMainBottomMenu "

    override fun initData() {
        super.initData()
        if (url?.startsWith("http") == true) {
            loadUrl(url)
        }
        // Collection is bound to the view lifecycle, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            LiveRoomNotificationUtils.getBottomNaviSettingFlow().collect { bean ->
                if (VzanSPUtils.getUserId().isEmpty()) return@collect
                // 传入的 http 地址优先
                if (url?.startsWith("http") == true) return@collect
                val reminderLink = bean?.messageLink ?: return@collect
                if (MessageFragment.shouldShowDecoration()) {
                    // A link that arrives while paused replaces any earlier saved one, so onResume
                    // loads only the latest.
                    if (getViewModel().reminderEnabled) {
                        loadUrl(reminderLink)
                    } else {
                        // 暂停期间先保存，onResume 时再加载
                        getViewModel().shopId = reminderLink
                    }
                }
                // This runs even when decoration is not shown: an empty link shows the empty view,
                // and any other link hides it.
                binding.emptyView.visibility = if (reminderLink.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    override fun initView() {
        binding.btnBack.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        binding.btnReload.setOnClickListener { reload() }
        binding.ivRefresh.setOnClickListener { reload() }
    }

    override fun onTitleChanged(title: String) {
        binding.tvTitle.text = title
    }

    override fun onUrlChanged(url: String) {
        binding.tvUrl.text = url
        showView(binding.tvUrl)
    }

    /** JS titleShow：只有 "0" 隐藏角标 */
    override fun updateLoadingVisibility(state: String?) {
        binding.badgeView.visibility = if (state == "0") View.GONE else View.VISIBLE
    }

    override fun onMessageEvent(event: MessageEvent<Any>) {
        super.onMessageEvent(event)
        // Reloads the page on this event code, after the base class has handled the event.
        if (event.code == 655368) reload()
    }

    override fun onPause() {
        super.onPause()
        getViewModel().reminderEnabled = false
    }

    override fun onResume() {
        super.onResume()
        getViewModel().reminderEnabled = true
        val saved = getViewModel().shopId
        if (!saved.isNullOrEmpty()) {
            loadUrl(saved)
            getViewModel().shopId = ""
        }
    }
}
