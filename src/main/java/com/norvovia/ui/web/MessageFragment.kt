/*
 * Hosts a message web page in a WebView fragment, taking its URL either from the "url" argument or
 * from the bottom-navigation setting flow. When no http argument is given, each flow emission for
 * a signed-in user yields a message link. The link is loaded at once while the fragment is
 * resumed. While paused, it is parked in the shared view model's shopId so onResume can load and
 * clear it. A second collector turns window insets into root padding so content clears the system
 * bars and the keyboard. Title and host callbacks feed the toolbar text, and message events with
 * one specific code trigger a reload.
 */
package com.norvovia.ui.web

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import app.utils.setVisibleOrGone
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.databinding.FragmentMainMessageBinding
import com.norvovia.utils.WebViewConfig
import com.norvovia.viewmodel.HomeViewModel
import kotlinx.coroutines.launch
import org.json.JSONException

//消息页面
class MessageFragment : BaseWebViewFragment<HomeViewModel, FragmentMainMessageBinding>() {

    companion object {
        const val LOG_TAG = "MessageFragment===>"

        const val SORT_INDEX_PREFIX = "#/SortIndex/"

        fun newInstance(url: String? = null): MessageFragment {
            return MessageFragment().apply {
                arguments = Bundle().apply { putString("url", url) }
            }
        }

        /** 本地底部菜单是否加消息 Tab：配置了消息链接且未开启装修时 */
        val isOpenMsg: Boolean get() = shouldShowDecoration()

        /**
         * True only when the setting value exists, its openDecoration is exactly false and its
         * messageLink is non-empty. A null value makes the openDecoration == false check fail, so
         * the result is false.
         */
        fun shouldShowDecoration(): Boolean {
            return LiveRoomNotificationUtils.getBottomNaviSettingFlow().value?.openDecoration == false && !LiveRoomNotificationUtils.getBottomNaviSettingFlow().value?.messageLink.isNullOrEmpty()
        }
    }

    /**
     * Reads the argument once, on first access, so later changes to arguments are not seen.
     */
    val urlLazy: Lazy<String?> = lazy { arguments?.getString("url") }
    val url: String? get() = urlLazy.value

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun getViewModelStoreOwner(): ViewModelStoreOwner = requireActivity()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMainMessageBinding = FragmentMainMessageBinding.inflate(inflater, container, false)

    override fun getWebContainer(): ViewGroup = binding.ll

    override fun getRefreshLayout(): Nothing? = null

    /**
     * Appends a fixed marker, padded with spaces, to whatever suffix the base class supplies.
     */
    override fun getUserAgentSuffix(): String {
        val sb = StringBuilder()
        sb.append(super.getUserAgentSuffix())
        sb.append(" hideMainBottomMenu ")
        return sb.toString()
    }

    override fun onUrlLoaded(url: String?) {
        // Only the exact string "0" hides the badge; null or any other value shows it.
        if (url == "0") {
            setVisibleOrGone(binding.badgeView, false)
        } else {
            setVisibleOrGone(binding.badgeView, true)
        }
    }

    override fun initView() {
        binding.btnBack.setOnClickListener {
            this.activity?.onBackPressedDispatcher?.onBackPressed()
        }
        binding.btnReload.setOnClickListener {
            reload()
        }
        binding.ivRefresh.setOnClickListener {
            reload()
        }
        binding.ivRefresh.setImageResource(R.mipmap.icon_manage_refresh)
    }

    override fun onPageStartedExtra(view: WebView?, p1: String?, favicon: Bitmap?) {
        super.onPageStartedExtra(view, p1, favicon)
        LogUtils2.log(LOG_TAG, "onPageStarted p1 = $p1")
    }

    override fun onTitleChanged(title: String) {
        binding.tvTitle.setText(title)
    }

    override fun onPageHostChanged(url: String) {
        binding.tvUrl.setText(url)
        updateDebugVisibility(binding.tvUrl)
    }

    override fun onTagUpdated(tag: Any) {}

    override fun initData() {
        super.initData()
        // An explicit http(s) argument wins: it is loaded here, and it makes the flow collector
        // below ignore every emission.
        if (url?.startsWith("http") == true) {
            loadUrl(url)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            LiveRoomNotificationUtils.getBottomNaviSettingFlow().collect { bean ->
                if (VzanSPUtils.getUserId().isEmpty()) return@collect
                if (url?.startsWith("http") == true) return@collect

                if (bean != null) {
                    val reminderLink = bean.messageLink
                    if (reminderLink != null) {
                        // This re-reads the flow's current value rather than bean, so the two must
                        // agree. When paused, reminderEnabled is false and the link waits in
                        // shopId.
                        if (shouldShowDecoration()) {
                            if (getViewModel().reminderEnabled) {
                                loadUrl(reminderLink)
                            } else {
                                getViewModel().shopId = reminderLink
                            }
                        }
                        // An empty link shows the empty view; a null link leaves its visibility
                        // unchanged.
                        setVisibleOrGone(binding.emptyView, reminderLink.isEmpty())
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getViewModel().appInsetsFlow
                .collect { bean ->
                    val sysInsets = bean.insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    val visible = bean.insets.isVisible(WindowInsetsCompat.Type.ime())
                    val imeHeight = bean.insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    val sysNavBottom = bean.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                    // Without the keyboard, this navigation-bar top inset becomes the bottom
                    // padding.
                    var sysNavTop = bean.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).top

                    val root = binding.root

                    val leftPadding = sysInsets.left
                    val topPadding = sysInsets.top
                    val rightPadding = sysInsets.right

                    // With the keyboard shown, the bottom padding lifts the content above it
                    if (visible) {
                        val heightN =
                            WebViewConfig.dp2px(requireActivity(), (60).toFloat())
                        // Example: an IME bottom of 900px, 60dp at density 3 (180px) and a 48px
                        // nav bar give 900 - 180 - 48 = 672px of bottom padding.
                        sysNavTop = imeHeight - heightN - sysNavBottom
                    }
                    root.setPadding(leftPadding, topPadding, rightPadding, sysNavTop)
                }
        }
    }

    @Throws(JSONException::class)
    override fun onMessageEvent(event: MessageEvent<Any>) {
        super.onMessageEvent(event)
        if (event.code == 655368) {
            lifecycleScope.launch {
                reload()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Makes later link emissions go to shopId instead of loading in the background.
        getViewModel().reminderEnabled = false
    }

    override fun onResume() {
        super.onResume()
        getViewModel().reminderEnabled = true
        // Loads a link deferred while paused, then empties shopId so it is not reloaded on the
        // next resume.
        if (!getViewModel().shopId.isNullOrEmpty()) {
            loadUrl(getViewModel().shopId)
            getViewModel().shopId = ""
        }
    }
}
