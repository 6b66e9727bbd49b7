/*
 * Shows the personal information collection screen. The back button finishes the host activity,
 * the tip names the app, and the stored phone number is displayed; the plain BaseViewModel is
 * used, so no data is loaded.
 */
package com.norvovia.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.base.BaseViewModel
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.databinding.FragmentPersonalInfoCollectionBinding
import app.utils.setDebouncedClickListener

class InfoCollectionPersonalFragment : BaseFragment<BaseViewModel,
        FragmentPersonalInfoCollectionBinding>() {

    override fun initData() {
    }

    override fun initView() {
        mBinding.ivBack.setDebouncedClickListener {
            activity?.finish()
        }
        // The app name comes from the string resource and fills the single %s in the tip.
        mBinding.tvTip.text = String.format(
            "你可以查询《%s》对你个人信息收集的情况",
            getString(R.string.app_name)
        )
        mBinding.tvPhone.text = VzanSPUtils.getPhone()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPersonalInfoCollectionBinding {
        return FragmentPersonalInfoCollectionBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }
}
