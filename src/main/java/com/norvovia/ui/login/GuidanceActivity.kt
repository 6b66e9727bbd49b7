package com.norvovia.ui.login

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.vellevik.lib_base.base.BaseActivity
import com.norvovia.R
import com.norvovia.bean.LoginUIStyleBean
import com.norvovia.databinding.ActivityGuidanceBinding
import com.norvovia.ui.fragment.GuidancePhoneFragment
import com.norvovia.ui.fragment.GuidanceWeChatFragment
import com.norvovia.viewmodel.LoginViewModel
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * Login guidance for signed-out users. The login style from the app settings picks the page:
 * one-click phone login (JIGUANG style) shows [GuidancePhoneFragment], every other style the
 * WeChat page [GuidanceWeChatFragment]. Both share this activity's [LoginViewModel].
 */
class GuidanceActivity : BaseActivity<LoginViewModel, ActivityGuidanceBinding>() {

    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun inflateBinding() = ActivityGuidanceBinding.inflate(layoutInflater)

    override fun initView() {
    }

    override fun initData() {
        lifecycleScope.launch {
            viewModel.loginStyleState.collect { style ->
                if (style is LoginUIStyleBean.JIGUANGStyle) {
                    val fragment = GuidancePhoneFragment()
                    phoneFragmentRef = WeakReference(fragment)
                    showFragment(fragment)
                } else if (supportFragmentManager.findFragmentById(R.id.frame_container) !is GuidanceWeChatFragment) {
                    showFragment(GuidanceWeChatFragment())
                }
            }
        }
        viewModel.refreshLoginUIStyleConfig()
    }

    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_container, fragment)
            .commitAllowingStateLoss()
    }

    companion object {
        private var phoneFragmentRef: WeakReference<GuidancePhoneFragment>? = null

        /** The phone-login page currently shown, if any. */
        @JvmStatic
        fun getPhoneFragment(): GuidancePhoneFragment? = phoneFragmentRef?.get()
    }
}
