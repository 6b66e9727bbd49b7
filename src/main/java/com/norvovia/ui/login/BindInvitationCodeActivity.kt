package com.norvovia.ui.login

import androidx.lifecycle.lifecycleScope
import app.utils.setVisibleOrGone
import com.vellevik.lib_base.base.BaseActivity
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.databinding.ActivityBindInvitationCodeBinding
import com.norvovia.utils.IntentUtils
import com.norvovia.viewmodel.LoginViewModel
import kotlinx.coroutines.launch

/**
 * Asks for an invitation code and joins with it ([LoginViewModel.joinJdt]); on success opens the
 * home page. Extra "type" is true when opened right after phone login, which hides the back button.
 */
class BindInvitationCodeActivity : BaseActivity<LoginViewModel, ActivityBindInvitationCodeBinding>() {

    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun inflateBinding() = ActivityBindInvitationCodeBinding.inflate(layoutInflater)

    override fun initView() {
        applyStatusBarPadding()
        binding.ivBack.setVisibleOrGone(!intent.getBooleanExtra("type", false))
        binding.ivBack.setOnClickListener { finish() }
        binding.btnSubmit.setOnClickListener {
            val code = binding.etInviteCode.text.toString().trim()
            if (code.isEmpty()) {
                ToastUtil.show("请输入邀请码")
                return@setOnClickListener
            }
            viewModel.joinJdt(code)
        }
    }

    override fun initData() {
        lifecycleScope.launch {
            viewModel.checkFlow.collect { joined ->
                if (joined) {
                    IntentUtils.startHomeActivity(this@BindInvitationCodeActivity)
                    finish()
                }
            }
        }
    }
}
