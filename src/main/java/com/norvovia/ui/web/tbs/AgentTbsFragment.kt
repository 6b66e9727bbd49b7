/*
 * Hosts a Tencent X5 WebView for an agent page by filling in the hooks of BaseTbsWebViewFragment,
 * such as binding inflation, the view model class, the WebView and the refresh layout. initViews
 * titles the page with the agent name, loads the agent id through loadUrl and wires the back,
 * close, reload and nav bar controls. The other overrides react to page state by updating the URL
 * label, the progress bar and the title bar.
 */
package com.norvovia.ui.web.tbs

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModelStoreOwner
import app.utils.setVisibleOrGone
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.smtt.sdk.WebView
import com.vellevik.lib_base.bean.BottomNaviGaSettingBean
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.databinding.FragmentTbsAgentBinding
import com.norvovia.viewmodel.AgentViewModel

/**
 * Agent TBS Fragment for agent WebView display
 * 代理人TBS Fragment
 *
 * This fragment handles agent-specific WebView functionality
 * 此Fragment处理代理人特定的WebView功能
 *
 * Key features:
 * - Agent name and URL management
 * - Navigation controls with close button
 * - Pull-to-refresh functionality
 * - Progress monitoring
 */
@StabilityInferred(parameters = 0)
class AgentTbsFragment : BaseTbsWebViewFragment<AgentViewModel, FragmentTbsAgentBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTbsAgentBinding {
        return FragmentTbsAgentBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<AgentViewModel> = AgentViewModel::class.java

    override fun getWebView(): WebView = binding.webView

    /**
     * Scoping to the activity means this fragment shares its AgentViewModel instance with the host
     * activity and anything else using that store.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner = requireActivity()

    override fun initViews() {
        super.initViews()

        // Set agent title
        getTitleView().setTitle(viewModel.getAgentName() ?: "")

        // Load agent URL
        loadUrl(viewModel.getAgentId())

        // Setup navigation controls
        binding.navBar.setOnClickListener {
            handleNavBarClick()
        }
        binding.btnBack.setOnClickListener {
            // Back steps through page history first and closes the activity only once no history
            // is left.
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                requireActivity().finish()
            }
        }

        binding.btnClose.setOnClickListener {
            requireActivity().finish()
        }

        binding.btnReload.setOnClickListener {
            binding.webView.reload()
        }

        // A null switch counts as off, so the URL label shows only on an explicit true.
        binding.tvUrl.visibility = if (viewModel.getAgentSwitch() == true) View.VISIBLE else View.GONE
    }

    override fun logX5Status() {
        LogUtils2.log("========isX5Enable==" + WebView.getTbsCoreVersion(requireActivity()))
    }

    @SuppressLint("SetTextI18n")
    override fun showUrl(url: String) {
        binding.tvUrl.setText("T: " + url)
        bindUrlView(binding.tvUrl)
    }

    override fun updateProgress(progress: Int) {
        binding.progressBar.progress = progress
        // Progress 100 hides the bar, while any other value, such as 40, keeps it visible at that
        // level.
        if (progress == 100) {
            binding.progressBar.visibility = View.GONE
        } else {
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    override fun updateTitle(title: String) {
        binding.titleBar.setText(title)
        // Back button visibility is recomputed on each title change, so it appears once the page
        // has history.
        setVisibleOrGone(binding.btnBack, binding.webView.canGoBack())
    }

    override fun getDecorationTag(): String {
        val sb = StringBuilder()
        val value: BottomNaviGaSettingBean? = LiveRoomNotificationUtils.getBottomNaviSettingFlow().value
        // A null settings value or a false openDecoration leaves the builder empty and gives an
        // empty tag, while true yields " isHomeDecorate " with its spaces.
        if (value?.openDecoration == true)
            sb.append(" isHomeDecorate ")
        return sb.toString()
    }

    override fun getRefreshLayout(): SmartRefreshLayout = binding.refreshLayout

}
