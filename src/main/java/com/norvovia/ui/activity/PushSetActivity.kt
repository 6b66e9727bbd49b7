/*
 * Hosts PushSetH5Fragment in frame_container. It adds the fragment only when the container is
 * empty, so a recreated activity keeps the fragment the FragmentManager restored instead of adding
 * a second copy.
 */
package com.norvovia.ui.activity

import com.vellevik.lib_base.base.BaseActivity
import com.norvovia.R
import com.norvovia.databinding.ActivitySoftwareSettingsBinding
import com.norvovia.ui.fragment.PushSetH5Fragment
import com.norvovia.viewmodel.SoftwareSettingsViewModel

class PushSetActivity :
    BaseActivity<SoftwareSettingsViewModel, ActivitySoftwareSettingsBinding>() {
    /**
     * Lazy, so it is never created when a restored fragment is reused.
     */
    private val pushFragment by lazy {
        PushSetH5Fragment()
    }

    override fun getViewModelClass(): Class<SoftwareSettingsViewModel> {
        return SoftwareSettingsViewModel::class.java
    }

    override fun inflateBinding(): ActivitySoftwareSettingsBinding {
        return ActivitySoftwareSettingsBinding.inflate(layoutInflater)
    }

    override fun initData() {
    }

    override fun initView() {
        applyStatusBarPadding(false)
        // 1. 获取 FragmentManager
        val fragmentManager = supportFragmentManager

        // 2. 开启一个事务
        val fragmentTransaction = fragmentManager.beginTransaction()

        if (fragmentManager.findFragmentById(R.id.frame_container) == null) {
            fragmentTransaction.add(R.id.frame_container, pushFragment)
        }

        fragmentTransaction.commit()
    }
}
