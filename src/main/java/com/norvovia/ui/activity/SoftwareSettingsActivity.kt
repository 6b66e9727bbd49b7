/*
 * Hosts SoftwareSettingsFragment inside R.id.frame_container. initView adds the fragment only when
 * the container is empty. When the activity is recreated, the fragment restored by the
 * FragmentManager is kept and no second copy is stacked on top. The lazy field creates the
 * instance only when that first add runs.
 */
package com.norvovia.ui.activity

import com.vellevik.lib_base.base.BaseActivity
import com.norvovia.R
import com.norvovia.databinding.ActivitySoftwareSettingsBinding
import com.norvovia.ui.fragment.SoftwareSettingsFragment
import com.norvovia.viewmodel.SoftwareSettingsViewModel

//软件设置
class SoftwareSettingsActivity : BaseActivity<SoftwareSettingsViewModel, ActivitySoftwareSettingsBinding>() {
    private val settingsFragment: SoftwareSettingsFragment by lazy { newSettingsFragment() }
    private fun newSettingsFragment(): SoftwareSettingsFragment {
        return SoftwareSettingsFragment()
    }
    
    override fun getViewModelClass(): Class<SoftwareSettingsViewModel> {
        return SoftwareSettingsViewModel::class.java
    }


    override fun initData() {
    }

    override fun initView() {
        if (supportFragmentManager.findFragmentById(R.id.frame_container) == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.frame_container, settingsFragment)
            transaction.commit()
        }
    }

    override fun inflateBinding()=ActivitySoftwareSettingsBinding.inflate(layoutInflater)
}
