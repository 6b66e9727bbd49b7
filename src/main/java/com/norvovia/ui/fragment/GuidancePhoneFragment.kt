/*
 * Drives one-click phone login through the JVerification SDK, or sends the user to LoginActivity
 * when that login is turned off. When it is on, initData starts the SDK auth page, and a weakly
 * held listener passes each result to handleJiguangResult, which gives a token to
 * LoginViewModel.onJiguangLogin. Two flows on the activity-scoped view model then route the user:
 * cookieState leads to the home screen or to the invite check, and inviteFlow leads to home or to
 * invitation-code binding. lastToken is shared state that the failure branch and retryFromGuidance
 * reuse for another login attempt.
 */
package com.norvovia.ui.fragment

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.VerifyListener
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.SpanUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.databinding.FragmentGuidancePhoneBinding
import com.norvovia.dialog.WeChatAuthorizationDialog
import com.norvovia.ui.HomeActivity
import com.norvovia.ui.login.BindInvitationCodeActivity
import com.norvovia.ui.login.GuidanceActivity
import com.norvovia.ui.login.LoginActivity
import com.norvovia.utils.ClusterType
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.JVerifyUIPageUtils
import com.norvovia.utils.JiGuangLoginUtils
import com.norvovia.viewmodel.LoginViewModel
import app.utils.colorOf
import app.utils.stringOf
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.lang.ref.WeakReference

class GuidancePhoneFragment : BaseFragment<LoginViewModel, FragmentGuidancePhoneBinding>() {

    /**
     * Evaluated once per fragment instance, so initView and initData always act on the same
     * answer.
     */
    private val canPhoneLogin by lazy { JVerifyUIPageUtils.isCanPhoneLogin() }

    /** 上次的token */
    var lastToken: String? = null
        /**
         * Written only by handleJiguangResult on a successful result, so it always holds the most
         * recent good token.
         */
        private set

    /** "高亮"文字内容, 用于展示 */
    private val highlightText by lazy { R.string.login_phone_wechat_authorization_tip_content_highlight.stringOf }
    private val highlightColor by lazy { R.color.login_phone_wechat_authorization_tip_content_highlight_text_color.colorOf }

    /** 提示内容 */
    private val tipText by lazy {
        SpannableStringBuilder(R.string.login_phone_wechat_authorization_tip_content.stringOf).apply {
            // Finds where the highlight sits in the tip. For a tip "abcXYZ" with highlight "XYZ",
            // the index is 3 and the colored range is 3 to 6. If the highlight is not found, the
            // range is 0 to 0 and nothing is colored.
            val index = indexOf(highlightText)
            val startIndex = if (index < 0) 0 else index
            val endIndex = if (index < 0) 0 else (index + highlightText.length)
            SpanUtils.setColorSpan(this, highlightColor, startIndex, endIndex)
        }
    }

    /** 极光认证 监听 */
    private val verifyListener by lazy { WeakFragmentVerifyListener(this) }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentGuidancePhoneBinding {
        return FragmentGuidancePhoneBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        /**
         * 极光认证
         * 如果极光认证失败, 跳转到 [LoginActivity]
         */
        if (canPhoneLogin) {
            startJVerifyLogin()

            /**
             * 监听 后台 cookie 的变化
             */
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.cookieState.collect {
                    // 隐藏 极光一键登录的loading
                    JiGuangLoginUtils.hideLoadingView()
                    // When ClusterType.fromValue("2") equals STYLE_3, the cookie is not inspected
                    // at all. The invite check runs instead, and its answer arrives on inviteFlow.
                    if (ClusterType.fromValue("2") == ClusterType.STYLE_3) {
                        viewModel.checkInviteRelation()
                        return@collect
                    }
                    // A null cookie is ignored, and no navigation happens.
                    val cookieBean = it ?: return@collect
                    // 老用户 登录后 跳转到首页
                    if (cookieBean.needWechatAuth != true) {
                        activity?.takeIf { !it.isFinishing }?.apply {
                            IntentUtils.startHomeActivity(this)
                        }
                        ActivityStackUtils.finishAllExcept(HomeActivity::class.java)
                        return@collect
                    }
                    // 新用户 登录后 显示微信授权提示
                    if (cookieBean.needWechatAuth == true) {
                        // The dialog is requested before home starts and before the other
                        // activities are finished.
                        WeChatAuthorizationDialog.showDialog(tipText)
                        activity?.takeIf { !it.isFinishing }?.apply {
                            IntentUtils.startHomeActivity(this)
                        }
                        ActivityStackUtils.finishAllExcept(HomeActivity::class.java)
                    }
                }
            }

            // 监听邀请关系校验结果
            viewLifecycleOwner.lifecycleScope.launch {
                // true means the relation exists, so the flag is stored and home opens. false
                // stores the flag and opens invitation-code binding, finishing everything except
                // that screen.
                viewModel.inviteFlow.collect { hasRelation ->
                    if (hasRelation) {
                        VzanSPUtils.setHasInviteRelation(true)
                        activity?.takeIf { !it.isFinishing }?.apply {
                            IntentUtils.startHomeActivity(this)
                        }
                        ActivityStackUtils.finishAllExcept(HomeActivity::class.java)
                    } else {
                        VzanSPUtils.setHasInviteRelation(false)
                        // If the fragment is no longer attached when the result arrives, no
                        // activity is started.
                        activity?.takeIf { !it.isFinishing }?.let {
                            IntentUtils.startBindInvitationCodeActivity(it, true)
                        }
                        ActivityStackUtils.finishAllExcept(BindInvitationCodeActivity::class.java)
                    }
                }
            }
        }
    }

    override fun initView() {
        /**
         * 一键登陆功能是否打开(true/false),
         * 如果true, 直接走极光登陆
         * 如果false, 跳转到 [LoginActivity]
         */
        if (!canPhoneLogin) {
            // Skips navigation if the activity is gone or already finishing.
            activity?.takeIf { !it.isFinishing }?.apply {
                IntentUtils.startLoginActivity(this)
                finish()
            }
        }
    }

    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    /**
     * The view model is scoped to the activity, so cookieState and inviteFlow are shared with
     * anything else that uses it there.
     */
    override fun getViewModelStoreOwner(): FragmentActivity = requireActivity()

    /**
     * 处理 极光认证 返回的结果
     */
    private fun handleJiguangResult(code: Int?, token: String?) {
        LogUtils2.e("onJIGUANGLogin code:${code}, token:${token}")
        val recordToken = lastToken
        when {
            // Only code 6000 with a non-empty token counts as success. On any other result, a
            // previously stored token is sent again. Only when no token is stored does the user go
            // to LoginActivity. Example: an earlier 6000 stored "abc", so a later failing result
            // logs in again with "abc".
            code != 6000 || token.isNullOrEmpty() -> {
                if (recordToken.isNullOrEmpty()) {
                    IntentUtils.startLoginActivity(requireActivity())
                    ActivityStackUtils.finishAllExcept(LoginActivity::class.java)
                } else {
                    viewLifecycleOwner.lifecycleScope.launch {
                        viewModel.onJiguangLogin(recordToken)
                    }
                }
            }

            else -> {
                lastToken = token
                viewLifecycleOwner.lifecycleScope.launch {
                    viewModel.onJiguangLogin(token)
                }
            }
        }
    }

    /**
     * 使用最近一次返回成功的token进行登录
     */
    private fun doLastTokenLogin() {
        // Does nothing if no successful result has arrived yet.
        lastToken?.let {
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.onJiguangLogin(it)
            }
        }
    }

    /**
     * 开始极光认证
     */
    private fun startJVerifyLogin() {
        activity?.takeIf { !it.isFinishing }?.apply {
            JVerifyUIPageUtils.setCustomUIWithConfig(this)
            val loginSettings = LoginSettings().apply {
                // Passed to loginAuth through LoginSettings, so the SDK does not close its auth
                // page on its own.
                isAutoFinish = false
            }
            // The listener is the lazily created weak wrapper, so the SDK never holds a strong
            // reference to this fragment.
            JVerificationInterface.loginAuth(this, loginSettings, verifyListener)
        }
    }

    class WeakFragmentVerifyListener(fragment: GuidancePhoneFragment) : VerifyListener {
        /**
         * If the fragment has been garbage-collected by the time the SDK answers, onResult drops
         * the result.
         */
        private val fragmentRef = WeakReference(fragment)

        override fun onResult(code: Int, token: String?, extra: String?, data: JSONObject?) {
            val fragment = fragmentRef.get()
            fragment?.handleJiguangResult(code, token)
        }
    }

    companion object {

        /**
         * 失败重试
         */
        fun retryFromGuidance() {
            // Returns quietly when GuidanceActivity has no phone fragment to retry with.
            val fragment = GuidanceActivity.getPhoneFragment() ?: return
            fragment.doLastTokenLogin()
        }
    }

}
