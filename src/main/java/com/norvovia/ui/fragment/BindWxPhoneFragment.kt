/*
 * Binds a phone number to a login: the user passes a slider check to request an SMS code, then
 * submits phone and code to LoginViewModel. Two view model flows drive the UI back. stateFlow
 * toggles the send button and its resend countdown, and integerFlow triggers the jump to the home
 * screen. The countdown job is the only mutable state; the flow collector starts it and
 * onDestroyView clears it.
 */
package com.norvovia.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.isFastClick
import com.norvovia.databinding.FragmentWxBindPhoneBinding
import com.norvovia.dialog.SliderValidationDialog
import com.norvovia.ui.HomeActivity
import com.norvovia.utils.IntentUtils
import com.norvovia.viewmodel.LoginViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BindWxPhoneFragment : BaseFragment<LoginViewModel, FragmentWxBindPhoneBinding>() {

    /**
     * Active only while a resend countdown runs; sendSmsCode and doStartCountdown check it so a
     * second request or a second timer is not started.
     */
    private var countdownJob: Job? = null
    private var countdownSeconds = 120  // 倒计时秒数

    /**
     * true locks the send button and starts the countdown; false cancels any countdown and
     * restores the button at once.
     */
    inner class SendingStateCollector : FlowCollector<Boolean> {
        override suspend fun emit(isLoading: Boolean) {
            updateSendButton(isLoading)
        }

        private fun updateSendButton(isLoading: Boolean) {
            if (isLoading) {
                binding.sendCodeButton.isEnabled = false
                doStartCountdown()
            } else {
                countdownJob?.cancel()
                countdownJob = null
                binding.sendCodeButton.isEnabled = true
                binding.sendCodeButton.text = "发送验证码"
            }
        }
    }

    /**
     * Any emitted value opens the home screen; the value itself plays no part in the decision.
     */
    inner class HomeNavigationCollector : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            openHomeAfterLogin(value)
        }

        private fun openHomeAfterLogin(source: Int) {
            requireActivity().let {
                IntentUtils.startHomeActivity(it)
                // Finishes every activity on the stack except HomeActivity, the current one
                // included.
                ActivityStackUtils.finishAllExcept(HomeActivity::class.java)
            }
        }
    }

    override fun initData() {
        // Both collectors run in the view lifecycle scope, so they stop with the view and start
        // again for a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow.collect(SendingStateCollector())
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.integerFlow.collect(HomeNavigationCollector())
        }
    }

    override fun initView() {
        binding.backButton.setOnClickListener { onBackClick(it) }
        binding.sendCodeButton.setOnClickListener { onSendCodeClick(it) }
        binding.submitButton.setOnClickListener { onSubmitClick(it) }
    }

    override fun getViewModelClass() = LoginViewModel::class.java
    /**
     * Activity-scoped, so loginInfo and the flows are shared with the other fragments of the same
     * activity.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner = requireActivity()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentWxBindPhoneBinding.inflate(inflater, container, false)

    private fun onBackClick(view: View) {
        requireActivity().finish()
    }

    private fun onSendCodeClick(view: View) {
        sendSmsCode()
    }

    private fun onSubmitClick(view: View) {
        submitLogin()
    }

    fun submitLogin() {
        if (isFastClick()) return
        val phone = binding.phoneEdit.text.toString().trim()
        val code = binding.codeEdit.text.toString().trim()

        // Phone is checked before code, so when both are empty only the phone message shows.
        when {
            phone.isEmpty() -> ToastUtil.show("请输入手机号")
            code.isEmpty() -> ToastUtil.show("请输入验证码")
            else -> viewModel.bindPhone(viewModel.loginInfo, phone, code)
        }
    }

    fun sendSmsCode() {
        if (isFastClick()) return
        // 倒计时进行中时直接返回
        if (countdownJob?.isActive == true) {
            return
        }

        val phone = binding.phoneEdit.text.toString().trim()
        if (phone.isEmpty()) {
            ToastUtil.show("请输入手机号")
            return
        }

        SliderValidationDialog.LAUNCHER.show(
            requireActivity(),
            phone,
            object : SliderValidationDialog.VerificationListener {
                override fun onSuccess() {
                    // Reads the field again instead of using the phone given to the dialog, so an
                    // edit made while the dialog was open is what gets sent.
                    val phoneNumber = binding.phoneEdit.text.toString().trim()
                    viewModel.sendAccountVerifyCode(phoneNumber)
                }

                override fun onFailed(error: String?) {
                    if (!error.isNullOrEmpty()) {
                        ToastUtil.showError(error)
                    }
                }
            }
        )
    }


    private fun doStartCountdown() {
        if (countdownJob?.isActive == true) {
            return
        }
        // Runs in the fragment's scope, not the view's, which is why onDestroyView cancels it
        // explicitly.
        countdownJob = lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                binding.sendCodeButton.isEnabled = false
                binding.sendCodeButton.text = "${countdownSeconds}秒后重发"

                var localSec = countdownSeconds
                // With 120 seconds the loop ticks 120 times, one second apart, showing 120 down to
                // 1 before the button is re-enabled.
                while (localSec > 0) {
                    delay(1000)
                    binding.sendCodeButton.text = "${localSec}秒后重发"
                    localSec--
                }

                binding.sendCodeButton.isEnabled = true
                binding.sendCodeButton.text = "获取验证码"
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the timer so it no longer writes to the button of a destroyed view.
        countdownJob?.cancel()
        countdownJob = null
    }
}
