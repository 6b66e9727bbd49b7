/*
 * Copies the WeChat login info from the launching intent into the shared LoginViewModel, then adds
 * the phone-binding fragment to the frame container once, giving it the same intent extras as its
 * arguments.
 */
package com.norvovia.ui.login

import com.vellevik.lib_base.base.BaseActivity
import com.norvovia.R
import com.norvovia.bean.LoginInfoEntity
import com.norvovia.databinding.ActivityBindWxPhoneBinding
import com.norvovia.ui.fragment.BindWxPhoneFragment
import com.norvovia.viewmodel.LoginViewModel

/**
 * Binds a phone number to a WeChat login: hosts [BindWxPhoneFragment], which reads the WeChat
 * login info (extra "loginInfoEntity") from this activity's [LoginViewModel].
 */
class BindWxPhoneActivity : BaseActivity<LoginViewModel, ActivityBindWxPhoneBinding>() {

    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun inflateBinding() = ActivityBindWxPhoneBinding.inflate(layoutInflater)

    override fun initView() {
        @Suppress("DEPRECATION")
        viewModel.loginInfo = intent.extras?.get("loginInfoEntity") as? LoginInfoEntity
        // The fragment is added only when the container is empty, so a fragment the fragment
        // manager restored after recreation is not stacked under a second one.
        if (supportFragmentManager.findFragmentById(R.id.frame_container) == null) {
            val fragment = BindWxPhoneFragment().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction().add(R.id.frame_container, fragment).commit()
        }
    }

    override fun initData() {
    }
}
