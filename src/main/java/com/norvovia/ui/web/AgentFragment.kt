/*
 * Standard WebView page for AgentActivity, built on BaseWebViewFragment. It shares the activity's
 * AgentViewModel, gives the encrypted id to webViewModel, then loads agentId as the URL. Toolbar
 * buttons handle back, close, refresh and logout. Host and title callbacks refresh the URL label,
 * title text and back-arrow visibility.
 */
package com.norvovia.ui.web

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.norvovia.databinding.FragmentAgentBinding
import com.norvovia.viewmodel.AgentViewModel
import app.utils.setVisibleOrGone

class AgentFragment :
    BaseWebViewFragment<AgentViewModel, FragmentAgentBinding>() {


    override fun initView() {
        super.initView()
        // This runs before loadUrl, so webViewModel already holds the id when the first page load
        // begins.
        webViewModel.updateAgentEncryId(viewModel.agentEncryId)
        loadUrl(viewModel.agentId)
        binding.ivLogout.setOnClickListener {
            showLogoutDialog()
        }

        binding.ivBack.setOnClickListener {
            if (agentWeb!=null && agentWeb!!.webCreator!=null && agentWeb!!.webCreator.webView!=null){
                val url = agentWeb!!.webCreator.webView.url
                // A page whose URL contains "agent/result" finishes the activity instead of
                // stepping back through its history.
                if (url != null && url.contains("agent/result")) {
                    requireActivity().finish()
                }
            }

            // Otherwise the button steps back through the WebView history. With no history left,
            // it closes the activity.
            if (agentWeb!=null&& agentWeb!!.webCreator != null && agentWeb!!.webCreator.webView != null && agentWeb!!.webCreator.webView.canGoBack()
                ) {
                agentWeb!!.webCreator.webView.goBack()
            }else{
                requireActivity().finish()
            }
        }
        binding.ivClose.setOnClickListener {
            requireActivity().finish()
        }

        binding.ivRefresh.setOnClickListener {
            if (agentWeb != null) {
                agentWeb!!.urlLoader?.reload()
            }
        }

        // Visible only when agentSwitch is true, which AgentActivity sets from the isShowUrl
        // extra.
        binding.tvUrl.visibility = if (viewModel.agentSwitch == true) View.VISIBLE else View.GONE
    }

    override fun initData() {
        super.initData()
    }

    override fun getWebContainer(): ViewGroup =
        binding.ll

    override fun getViewModelClass(): Class<AgentViewModel> = AgentViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAgentBinding {
       return FragmentAgentBinding.inflate(inflater, container, false)
    }


    /**
     * Scoping the view model to the activity gives this fragment the agentId, agentEncryId and
     * agentSwitch values that AgentActivity.initView set.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner = requireActivity()


    override fun onPageHostChanged(url: String){
        binding.tvUrl.text = url
        updateDebugVisibility(binding.tvUrl)
    }

    override fun onTitleChanged(title: String) {
        binding.tvTitle.text = title
        // This is recomputed on every title change, so the back arrow appears only while the
        // WebView has history to return to.
        val canGoBack = (
            agentWeb != null &&
                agentWeb!!.webCreator != null &&
                agentWeb!!.webCreator.webView != null &&
                agentWeb!!.webCreator.webView.canGoBack()
            )
        binding.ivBack.setVisibleOrGone(canGoBack)
    }

    /**
     * Returns " isHomeDecorate " with a space on each side when the bottom-navigation setting has
     * openDecoration true. Returns an empty string when the setting is null or the flag is false
     * or null.
     */
    override fun getUserAgentSuffix(): String {
        val sb = StringBuilder()
        val bottomNaviGaSettingBean = LiveRoomNotificationUtils.bottomNaviSettingFlow().value
        if (bottomNaviGaSettingBean != null) {
            if (bottomNaviGaSettingBean.openDecoration == true) {
                sb.append(" isHomeDecorate ")
            }
        }
        return sb.toString()
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return binding.refreshLayout
    }
}
