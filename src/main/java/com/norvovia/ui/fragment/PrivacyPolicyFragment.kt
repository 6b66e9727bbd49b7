/*
 * Shows a policy web page inside the shared web view base, with header texts and buttons around
 * it. initView loads the URL supplied by the view model and wires the logout, close and reload
 * buttons. The base reports page changes back through onPageHostChanged and onTitleChanged, which
 * update the URL and title labels.
 */
package com.norvovia.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.norvovia.databinding.FragmentPrivacyPolicyBinding
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.viewmodel.PrivacyPolicyViewModel

class PrivacyPolicyFragment : BaseWebViewFragment<PrivacyPolicyViewModel, FragmentPrivacyPolicyBinding>() {

    companion object {
        fun newInstance(): PrivacyPolicyFragment = PrivacyPolicyFragment()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPrivacyPolicyBinding {
        return FragmentPrivacyPolicyBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<PrivacyPolicyViewModel> = PrivacyPolicyViewModel::class.java

    /**
     * The view model is scoped to the host activity, so it is shared with that activity and its
     * other fragments rather than tied to this fragment.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner = requireActivity()

    override fun getWebContainer(): ViewGroup = binding.ll
    override fun getRefreshLayout(): SmartRefreshLayout = binding.refreshLayout

    override fun initView() {
        super.initView()
        // The base initView runs first, then the policy URL comes from the view model.
        loadUrl(viewModel.getPolicyUrl())
        binding.tvLogout.setOnClickListener { showLogoutDialog() }
        binding.ivClose.setOnClickListener { requireActivity().finish() }
        // The safe calls make this click do nothing while agentWeb or its loader is null.
        binding.ivRefresh.setOnClickListener { agentWeb?.urlLoader?.reload() }
        // The URL label shows only when getPolicyAccepted returns true; false and null both hide
        // it.
        binding.tvUrl.visibility =
            if (viewModel.getPolicyAccepted() == true) View.VISIBLE else View.GONE
    }

    /**
     * The base sets up the WebView here; the page itself is loaded in initView.
     */
    override fun initData() = super.initData()

    override fun onPageHostChanged(url: String) {
        // Each page host reported by the base replaces the label text before updateDebugVisibility
        // is applied to the label.
        binding.tvUrl.text = url
        updateDebugVisibility(binding.tvUrl)
    }

    override fun onTitleChanged(title: String) {
        binding.tvTitle.text = title
    }
}
