/*
 * Runs a phone-number and WeChat login screen. initView validates input and hands the phone, code
 * or WeChat request to LoginViewModel, while initData collects the view model's flows and turns
 * each result into UI changes or navigation. WeChat login comes back through an EventBus
 * MessageEvent whose code is exchanged by getAccessToken, and loginInfoFlow then calls
 * verifyNormalUser. The resend countdown shares countdownSeconds and countdownTask between the
 * flagFlow collector, the Timer task and resetCountdown. onDestroyView resets the countdown and
 * onDestroy cancels the Timer.
 */
package com.norvovia.ui.fragment

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.PreferenceUtils
import com.vellevik.lib_base.utils.SpanUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.databinding.FragmentLoginBinding
import com.norvovia.dialog.SliderValidationDialog
import com.norvovia.dialog.WeChatAuthorizationDialog
import com.norvovia.ui.HomeActivity
import com.norvovia.ui.login.BindInvitationCodeActivity
import com.norvovia.ui.web.PrivacyPolicyActivity
import com.norvovia.utils.ClusterType
import com.norvovia.utils.ConfigUtils
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.LoginUtils
import com.norvovia.viewmodel.LoginViewModel
import app.utils.colorOf
import app.utils.setGone
import app.utils.setVisible
import app.utils.setVisibleOrGone
import app.utils.stringOf
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer
import java.util.TimerTask

class LoginFragment : BaseFragment<LoginViewModel, FragmentLoginBinding>() {
    private var countdownTask: TimerTask? = null
    /**
     * Each lazy value is computed on its first read and cached. The argument is read when initView
     * calls isHideBackButton.
     */
    private val hideBackButton = lazy { readHideBackButton() }
    private val highlightTip = lazy { buildHighlightTip() }
    private val highlightColor = lazy { buildHighlightColor() }
    /**
     * Built only the first time integerFlow emits 3 outside the STYLE_3 branch, so it is never
     * built if that result never arrives.
     */
    private val authorizationTip = lazy { buildAuthorizationTip() }

    //定义计时器
    private val countdownTimer: Timer? = Timer()

    /**
     * Starts at 120 and drops by one per tick on the UI thread. resetCountdown puts it back to
     * 120.
     */
    private var countdownSeconds = 120
    override fun initData() {
        lifecycleScope.launch {
            lifecycleScope.launch {
                // Null settings are skipped, and each non-null one is saved so initView can read
                // it next time. loginMethod 1 or 4 shows binding.h, 2 or 3 hides it, and any other
                // value leaves it as it is. Unlike initView, method 3 hides it here even in the
                // audit version.
                LoginUtils.appBasicSettingFlow.collect { setting ->
                    setting?.run {
                        VzanSPUtils.saveAppBasicSetting(this)
                        when (this.loginMethod) {
                            1 -> binding.h.setVisible()
                            2 -> binding.h.setGone()
                            3 -> binding.h.setGone()
                            4 -> binding.h.setVisible()
                        }
                    }
                }
            }
        }
        //倒计时按钮的监听
        lifecycleScope.launch {
            // Each true disables binding.e and starts a fresh countdown; false enables it again
            // with its default label.
            viewModel.flagFlow.collect {
                if (it) {
                    binding.e.setEnabled(false)
                    createCountdownTask()
                    // A TimerTask cannot be scheduled twice, so createCountdownTask makes a new
                    // one before every schedule. The first tick comes after one second, then one
                    // per second.
                    countdownTimer?.schedule(countdownTask, 1000, 1000)
                } else {
                    binding.e.setEnabled(true)
                    binding.e.setText("发送验证码")
                }
            }
        }
        lifecycleScope.launch {
            viewModel.integerFlow.collect {
                // When the cluster matches STYLE_3, results 1 to 3 go through checkInviteRelation,
                // whose answer arrives on inviteFlow. Any other value re-enables binding.j for a
                // retry.
                if (ClusterType.fromValue("2") == ClusterType.STYLE_3) {
                    if (it in 1..3) {
                        viewModel.checkInviteRelation()
                    } else {
                        binding.j.setEnabled(true)
                        binding.j.setText("立即登录")
                    }
                } else {
                    // Result 1 opens home, 2 opens an H5 page built from the stored vz_share_host
                    // plus a fixed path, and 3 shows the authorization tip and then opens home.
                    // Any other value re-enables binding.j.
                    when (it) {
                        1 -> {
                            IntentUtils.startHomeActivity(requireActivity())
                            ActivityStackUtils.finishActivity<HomeActivity>(HomeActivity::class.java)
                        }

                        2 -> {
                            IntentUtils.startH5TopicLiveActivity(
                                requireActivity(),
                                PreferenceUtils.getString(
                                    "vz_share_host",
                                    ""
                                ) + "plug-ins/#/select-account"
                            )
                            ActivityStackUtils.finishActivity<HomeActivity>(HomeActivity::class.java)
                        }

                        3 -> {
                            WeChatAuthorizationDialog.showDialog(getAuthorizationTip())
                            IntentUtils.startHomeActivity(requireActivity())
                            ActivityStackUtils.finishActivity<HomeActivity>(HomeActivity::class.java)
                        }

                        else -> {
                            binding.j.setEnabled(true)
                            binding.j.setText("立即登录")
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Null entities are ignored. A non-null one is passed on with request code 99.
            viewModel.entityFlow.collect {
                it?.run {
                    IntentUtils.startBindWxPhoneActivity(
                        requireActivity(),
                        it,
                        99
                    )
                }

            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The message text is not used; any emission only ends the loading state.
            viewModel.messageFlow.collect { message ->
                hideLoading()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Each login info is handled in order: the unionid is stored first, then the same
            // object is verified.
            viewModel.loginInfoFlow.collect {
                showLoadingMessage("登录中...")
                VzanSPUtils.setUnionId(it.unionid)
                viewModel.verifyNormalUser(it)
            }
        }

        //登录成功检查是否有邀请码
        lifecycleScope.launch {
            // true stores the invite flag and opens home only if the activity still exists and is
            // not finishing. false stores false and opens invite-code binding with the flag true.
            viewModel.inviteFlow.collect {
                if (it) {
                    VzanSPUtils.setHasInviteRelation(true)
                    activity?.run {
                        if (!isFinishing) {
                            IntentUtils.startHomeActivity(this)
                        }
                    }
                    ActivityStackUtils.finishActivity<HomeActivity>(HomeActivity::class.java)
                } else {
                    VzanSPUtils.setHasInviteRelation(false)
                    IntentUtils.startBindInvitationCodeActivity(
                        requireActivity(),
                        true
                    )
                    ActivityStackUtils.finishActivity<BindInvitationCodeActivity>(
                        BindInvitationCodeActivity::class.java
                    )
                }
            }
        }
    }

    override fun initView() {
        binding.f.setVisibleOrGone(!isHideBackButton())
        // The guard skips a second registration when the view is recreated, because EventBus
        // throws when an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        binding.f.setOnClickListener { _: View? -> requireActivity().finish() }
        // This only checks that the field is not empty, unlike the login check below. The SMS is
        // sent only after the slider check succeeds.
        binding.e.setOnClickListener { _: View? ->
            val phone = binding.i.text.toString()
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast("请输入正确格式的手机号码~")
                return@setOnClickListener
            }
            SliderValidationDialog.LAUNCHER.show(
                requireActivity(),
                phone,
                object : SliderValidationDialog.VerificationListener {
                    override fun onSuccess() {
                        viewModel.sendSmsCode(phone = phone)
                    }

                    // A null or empty message fails with no toast.
                    override fun onFailed(msg: String?) {
                        if (!msg.isNullOrEmpty()) {
                            ToastUtil.showError(msg)
                        }
                    }
                }
            )
        }
        binding.j.setOnClickListener { _: View? ->
            if (!binding.c.isChecked) {
                ToastUtil.showToast("请先阅读并勾选同意《用户协议》和《隐私协议》")
                return@setOnClickListener
            }
            // Trimming with it <= ' ' drops spaces and control characters at both ends, like
            // Java's trim.
            val phone = binding.i.text.toString().trim { it <= ' ' }
            // For example, "13800000000" passes, while a 10-digit number or one starting with 2 is
            // rejected.
            if (phone.length != 11 || !phone.startsWith("1")) {
                ToastUtil.showToast("请输入正确格式的手机号码~")
                return@setOnClickListener
            }
            val verificationCode = binding.d.text.toString().trim { it <= ' ' }
            // Comparing to "" while ignoring case is just an emptiness check.
            if ("".equals(verificationCode, ignoreCase = true)) {
                ToastUtil.showToast("验证码不能为空~")
                return@setOnClickListener
            }
            // binding.j stays disabled with the submitting text until integerFlow emits a value
            // that re-enables it.
            showLoading()
            binding.j.setEnabled(false)
            binding.j.setText("正在提交,请稍后...")
            viewModel.loginWithPhone(phone, verificationCode)
        }
        binding.l.setOnClickListener { _: View? ->
            PrivacyPolicyActivity.launch(
                requireActivity(),
                "https://portal.example/live/page/protocol?id=com.example.app&type=userAgreement",
                false
            )
        }
        binding.k.setOnClickListener { _: View? ->
            PrivacyPolicyActivity.launch(
                requireActivity(),
                "https://portal.example/live/page/protocol?id=com.example.app&type=privacyAgreement",
                false
            )
        }
        binding.m.setOnClickListener { _: View? ->
            if (!binding.c.isChecked) {
                ToastUtil.showToast("请先阅读并勾选同意《用户协议》和《隐私协议》")
                return@setOnClickListener
            }
            // Setting this to 2 lets onMessageEvent act on the WeChat result; events that arrive
            // while it holds another value are ignored.
            ConfigUtils.mWxLoginGuidance.value = 2
            viewModel.loginWithWeChat()
        }
        //设置登录方式显示
        binding.h.setVisibleOrGone(true)
        val setting = VzanSPUtils.appBasicSetting
        val  method = setting.loginMethod
        if (method != null && method == 3 && !VzanSPUtils.isAuditVersion) {
            binding.h.setGone()
        } else if (method != null && method == 2) {
            binding.h.setGone()
        } else if (method != null && method == 1) {
            binding.h.setVisible()
        }
    }

    override fun getViewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    /**
     * Each tick moves to the UI thread and lowers the count. Starting from 120, the 119th tick
     * shows 1, and the 120th reaches 0, re-enables binding.e and calls resetCountdown, which
     * cancels this task.
     */
    private fun createCountdownTask() {
        countdownTask = object : TimerTask() {
            override fun run() {
                // Decremented and read inside runOnUiThread, the same thread resetCountdown runs on.
                requireActivity().runOnUiThread {
                    --countdownSeconds
                    if (countdownSeconds <= 0) {
                        binding.e.setEnabled(true)
                        resetCountdown()
                        binding.e.setText("获取验证码")
                        return@runOnUiThread
                    }
                    binding.e.setText("${countdownSeconds}秒后重发")
                }
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentLoginBinding {
        return FragmentLoginBinding.inflate(inflater, container, false)
    }

    fun isHideBackButton(): Boolean = hideBackButton.value
    override fun onDestroyView() {
        // The pending task is cancelled before the view goes, so no tick writes to a destroyed
        // view. The count also starts at 120 for the next view.
        resetCountdown()
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        // A cancelled Timer cannot schedule again, so it is cancelled only when the fragment
        // itself is destroyed.
        countdownTimer?.cancel()
        super.onDestroy()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        // Acted on only for this event code while the guidance value is 2. Data -1 ends loading,
        // and data 0 with non-null content requests a token. Any other data is ignored.
        if (event.code == 655365) {
            val gd = ConfigUtils.mWxLoginGuidance.value
            if (gd != null && gd == 2) {
                if (event.data == -1) {
                    hideLoading()
                    return
                }
                if (event.data == 0) {
                    showLoadingMessage("登录中...")
                    val code = event.content
                    if (code != null) {
                        viewModel.getAccessToken(code)
                    }
                }
            }
        }
    }

    private fun resetCountdown() {
        countdownSeconds = 120
        if (countdownTimer != null) {
            // Cancelling only the task stops further ticks but keeps the Timer usable for the next
            // schedule.
            countdownTask?.cancel()
        }
    }

    private fun readHideBackButton(): Boolean {
        // Missing arguments or a missing key both give false.
        return arguments?.getBoolean("key_hide_back_btn", false) ?: false
    }
    private fun buildHighlightTip(): String {
        return stringOf(R.string.login_phone_wechat_authorization_tip_content_highlight)
    }

    private fun buildHighlightColor(): Int {
        return colorOf(R.color.login_phone_wechat_authorization_tip_content_highlight_text_color)
    }

    private fun getHighlightTip(): String = highlightTip.value

    private fun getHighlightColor(): Int = highlightColor.value

    private fun getAuthorizationTip(): SpannableStringBuilder = authorizationTip.value

    private fun buildAuthorizationTip(): SpannableStringBuilder {
        return SpannableStringBuilder(stringOf(R.string.login_phone_wechat_authorization_tip_content))
            .also { builder ->
                val highlightTip = getHighlightTip()
                // If the highlight is not found, start and end are both 0 and the span covers
                // nothing. If it is found at index 5 with length 4, the span covers 5 to 9.
                val index = builder.indexOf(highlightTip)
                val start = if (index < 0) 0 else index
                val end = if (index >= 0) index + highlightTip.length else 0
                SpanUtils.setColorSpan(
                    builder,
                    getHighlightColor(),
                    start,
                    end
                )
            }
    }
}
