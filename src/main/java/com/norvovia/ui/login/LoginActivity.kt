/*
 * Adds the login fragment to the frame container on first creation and hands it the intent extras
 * as arguments.
 */
package com.norvovia.ui.login

import com.vellevik.lib_base.base.BaseActivity
import com.norvovia.R
import com.norvovia.databinding.ActivityLoginBinding
import com.norvovia.ui.fragment.LoginFragment
import com.norvovia.viewmodel.LoginViewModel

/** Phone/SMS login page: hosts [LoginFragment], passing on the intent extras (key_hide_back_btn). */
class LoginActivity : BaseActivity<LoginViewModel, ActivityLoginBinding>() {

    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun inflateBinding() = ActivityLoginBinding.inflate(layoutInflater)

    override fun initView() {
        // Skipped when the fragment manager has already restored a fragment there after
        // recreation, so only one is ever added.
        if (supportFragmentManager.findFragmentById(R.id.frame_container) == null) {
            val fragment = LoginFragment().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction().add(R.id.frame_container, fragment).commit()
        }
    }

    override fun initData() {
    }
}
