/*
 * Drives a WeChat-first login screen that shares its LoginViewModel with the host activity.
 * Clicks, EventBus messages and view-model flows feed one another: a checked agreement plus the
 * WeChat button sets a guidance flag, a matching EventBus event then triggers the access-token
 * request, and login results arriving on the view-model flows route to the next activity or hide
 * the loading dialog. The visibility of the alternative-login and WeChat buttons follows the
 * stored or fetched app setting. A remote logo is loaded into an existing logo ImageView when one
 * can be found, or else into one created and cached in logoView.
 */
package com.norvovia.ui.fragment

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.utils.setVisibleOrGone
import com.bumptech.glide.Glide
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.databinding.FragmentGuidanceWechatBinding
import com.norvovia.ui.HomeActivity
import com.norvovia.utils.AppInitUtils
import com.norvovia.utils.ConfigUtils
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.LoginUtils
import com.norvovia.viewmodel.LoginViewModel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GuidanceWeChatFragment : BaseFragment<LoginViewModel, FragmentGuidanceWechatBinding>() {

    /**
     * Holds only a view this fragment created itself, so repeated calls to findOrCreateLogoView
     * reuse it instead of adding a second ImageView; found views are not stored here.
     */
    private var logoView: ImageView? = null


    /**
     * Scoping the view model to the activity means other fragments of the same activity see the
     * same flows and auto-login flag.
     */
    override fun getViewModelStoreOwner() = requireActivity()
    override fun getViewModelClass() = LoginViewModel::class.java
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentGuidanceWechatBinding {
        return FragmentGuidanceWechatBinding.inflate(inflater, container, false)
    }


    val logTag = "GuidanceWeChatFragment"
    /**
     * Unregistering here pairs with the register call in initView, so events stop once the view is
     * gone; logoView is cleared because it belongs to the destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.unregister(this)
        logoView = null
    }

    /**
     * Delivered on the main thread, so the loading dialog can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        LogUtils2.d(logTag, "onMessageEvent: $event")
        LogUtils2.d(logTag, "event.code: ${event.code} ?= 655365")
        when (event.code) {
            655365 -> {
                LogUtils2.d(logTag, "CODE_WX_LOGIN: $event")
                // Only acts after the WeChat button has set the guidance flag to 1; events with
                // other data values, or when the flag is not 1, are ignored.
                if (ConfigUtils.mWxLoginGuidance.value == 1) {
                    LogUtils2.d(logTag, "event.data: ${event.data}")
                    if (event.data == -1) {
                        hideLoading()
                    } else if (event.data == 0) {
                        showLoadingMessage("登录中...")
                        event.content?.let {
                            // A null content skips the token request while the loading dialog
                            // stays shown.
                            viewModel.getAccessToken(it)
                        }
                    }
                }


            }
        }
    }

    override fun onResume() {
        super.onResume()
        // With no stored topic path and auto-login on, the clipboard is read unless the view
        // model's uri is an external H5 open. With a stored path, auto-login is switched off
        // before the dialog is shown, so a later resume does not open it again.
        if (TextUtils.isEmpty(VzanSPUtils.topicLoginPath) && viewModel.isAutoLoginEnabled) {
            LogUtils2.i("==========显示弹窗==1111==")
            if (!IntentUtils.isExternalOpenH5(viewModel.uri)) IntentUtils.getClipboardData()
        } else if (!TextUtils.isEmpty(VzanSPUtils.topicLoginPath) && viewModel.isAutoLoginEnabled) {
            viewModel.setAutoLoginEnabled(false)
            IntentUtils.showH5TopicInDialog(childFragmentManager, VzanSPUtils.topicLoginPath)
        }
    }

    /**
     * Each collector runs in the view lifecycle scope and is cancelled when the view is destroyed;
     * the flows are therefore collected again if the view is recreated.
     */
    override fun initData() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.integerFlow.collect {
                // Only the value 1 leads anywhere; every other value is ignored. The finishing
                // check avoids starting activities from a closing host.
                if (it == 1) {
                    activity?.let { act ->
                        if (!act.isFinishing) {
                            IntentUtils.startHomeActivity(act)
                            ActivityStackUtils.finishActivity(HomeActivity::class.java)
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.entityFlow.collect {
                it?.let { entity ->
                    activity?.let { act ->
                        if (!act.isFinishing) {
                            // A non-null entity opens the phone-binding screen with request code
                            // 99; null emissions are skipped.
                            IntentUtils.startBindWxPhoneActivity(act, entity, 99)
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Any emitted message, whatever its content, ends the loading state.
            viewModel.messageFlow.collect {
                hideLoading()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Auto-login is switched off first, the union id is persisted, and then the user check
            // runs under a loading dialog.
            viewModel.loginInfoFlow.collect {
                viewModel.setAutoLoginEnabled(false)
                showLoadingMessage("登录中...")
                VzanSPUtils.setUnionId(it.unionid)
                viewModel.verifyNormalUser(it)
            }
        }

        if ("all".contains("all") || "all".contains(AppInitUtils.getUMChannelName())) {
            setOtherLoginVisible(false)
        } else if (VzanSPUtils.getIsAuditVersion() && isSpecialChannel()) {
            //vivo、oppo、xiaomi、yingyongbao、honor
            setOtherLoginVisible(false)
            viewLifecycleOwner.lifecycleScope.launch {
                LiveRoomNotificationUtils.visibilityFlow().collect { visible ->
                    setOtherLoginVisible(!visible)
                }
            }
        } else {
            setOtherLoginVisible(true)
        }

        // Runs after the synchronous visibility choice above, so its result overrides it whenever
        // the app is not an audit version; for audit versions nothing here changes the buttons.
        viewLifecycleOwner.lifecycleScope.launch {
            LoginUtils.getAppBasicSettingApi()
            if (!VzanSPUtils.getIsAuditVersion()) {
                val loginMethod = VzanSPUtils.appBasicSetting.loginMethod
                when (loginMethod) {
                    1, 2 -> {
                        setOtherLoginVisible(true)
                    }

                    // Method 3 is the only case that hides the WeChat button; 1 and 2 leave it as
                    // initView set it.
                    3 -> {
                        setOtherLoginVisible(true)
                        setWeChatButtonVisible(false)
                    }

                    4 -> {
                        setOtherLoginVisible(false)
                    }

                    else -> {
                        // For an unknown stored method, visibility follows later values of the
                        // settings flow. Here 3 shows the alternative button but does not hide
                        // WeChat, and values outside 1 to 4, including null, change nothing.
                        viewLifecycleOwner.lifecycleScope.launch {
                            LoginUtils.appBasicSettingFlow.collect {
                                when (it?.loginMethod) {
                                    1, 2, 3 -> {
                                        setOtherLoginVisible(true)
                                    }

                                    4 -> {
                                        setOtherLoginVisible(false)
                                    }
                                }
                            }
                        }
                    }
                }
                // 根据 loginMethod 处理界面显示
            }
        }
    }

    override fun initView() {
        // Registration happens here and unregistration in onDestroyView, so each created view
        // registers exactly once.
        EventBusHelper.register(this)
        binding.userAgreement.setOnClickListener {
            activity?.let { act ->
                if (!act.isFinishing) {
                    val userAgreement = "https://docs.provider.example/live/page/protocol?id=org.example.gamma&type=userAgreement"
                    IntentUtils.startPrivacyPolicyActivity(act, userAgreement)
                }
            }
        }
        binding.privacyPolicy.setOnClickListener {
            activity?.let { act ->
                if (!act.isFinishing) {
                    val privacyAgreement = "https://docs.provider.example/live/page/protocol?id=org.example.gamma&type=privacyAgreement"
                    IntentUtils.startPrivacyPolicyActivity(act, privacyAgreement)
                }
            }
        }

        binding.wechatLogin.setOnClickListener {
            // Login is blocked until the agreement box is checked; setting the guidance flag
            // before the WeChat call is what lets onMessageEvent accept the resulting event.
            if (!binding.agreementCheck.isChecked) {
                ToastUtil.show("请先阅读并勾选同意《用户协议》和《隐私协议》")
                return@setOnClickListener
            }
            ConfigUtils.mWxLoginGuidance.value = 1
            viewModel.setAutoLoginEnabled(false)
            viewModel.loginWithWeChat()
        }

        binding.otherLogin.setOnClickListener {
            activity?.let { act ->
                if (!act.isFinishing) {
                    IntentUtils.startLoginActivity(act)
                }
            }
        }

        // Starts visible; the loginMethod 3 branch in initData may hide it afterwards.
        binding.wechatLogin.setVisibleOrGone(true)

        val appBasicSetting = VzanSPUtils.appBasicSetting
        val logoUrl = appBasicSetting.logo
        // The logo is loaded only when a URL is stored and the package is not one of the two
        // excluded ones; otherwise the layout's own image stays.
        if (!logoUrl.isNullOrEmpty()) {
            if (AppContextHolder.get().packageName != "org.example.alpha" && AppContextHolder.get().packageName != "org.example.beta") {
                Glide.with(this).load(appBasicSetting.logo).into(findOrCreateLogoView())
            }
        }
    }

    // 显示或隐藏其他登录方式
    private fun setOtherLoginVisible(visible: Boolean) {
        binding.otherLogin.setVisibleOrGone(visible)
    }

    private fun setWeChatButtonVisible(visible: Boolean) {
        binding.wechatLogin.setVisibleOrGone(visible)
    }

    private fun isSpecialChannel(): Boolean {
        return "vivo、oppo、xiaomi、yingyongbao、honor".contains(AppInitUtils.getUMChannelName())
    }

    /**
     * Search order: an "iv_logo" id, then an ImageView already showing one of the named mipmaps,
     * then those names used as ids, then the cached created view, and only then a new view. Found
     * views other than "iv_logo" are resized by scaleLogo.
     */
    private fun findOrCreateLogoView(): ImageView {
        // 1. 尝试通过常见 id 查找
        findViewByIdName("iv_logo")?.let { return it }

        // 2. 尝试通过常见资源 name 查找
        val logoNames = arrayOf(
            "icon_splash_logo",
            "icon_login_logo",
            "icon_login_logo2",
            "ic_launcher",
            "icon_logo",
            "login_logo",
            "splash_logo"
        )
        for (name in logoNames) {
            findLogoByResName(binding.root, name)?.let { return scaleLogo(it) }
        }

        // 3. 尝试把这些资源 name 当作 id 查找
        for (idName in logoNames) {
            findViewByIdName(idName)?.let { return scaleLogo(it) }
        }

        if (logoView != null) return logoView!!

        val root = binding.root as? ViewGroup
            ?: throw IllegalStateException("FragmentGuidanceWechatBinding root must be a ViewGroup")

        // 读取 dimen 资源
        fun getDimenPixels(name: String, defaultPx: Int): Int {
            // getIdentifier returns 0 when no such dimen exists, and the dp-based default is used
            // then.
            val resId = resources.getIdentifier(name, "dimen", requireContext().packageName)
            return if (resId != 0) resources.getDimensionPixelSize(resId) else defaultPx
        }

        // With no "x150" dimen at density 2.0, the size is 75 × 2.0 = 150 px; at 2.75 it is
        // 206.25, truncated to 206.
        val targetSize = getDimenPixels("x150", dpToPx(75))
        val paddingTop = getDimenPixels("x360", dpToPx(180))

        // This local shadows the field; the field is assigned only at the end, after the view is
        // attached.
        val logoView = ImageView(requireContext())
        val layoutParams = RelativeLayout.LayoutParams(targetSize, targetSize)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        layoutParams.topMargin = paddingTop
        logoView.layoutParams = layoutParams
        logoView.scaleType = ImageView.ScaleType.FIT_XY

        // 优先插在 checkbox 上方，找不到就追加到 root
        val checkboxParent = binding.agreementCheck.parent?.parent as? View
        // indexOfChild returns -1 when the checkbox's grandparent is not a direct child of root.
        // -1 fails the range check, so the view is appended at the end; otherwise it goes just
        // before that container.
        val insertIndex = checkboxParent?.let { root.indexOfChild(it) } ?: root.childCount
        if (insertIndex in 0..root.childCount) {
            root.addView(logoView, insertIndex)
        } else {
            root.addView(logoView)
        }

        this.logoView = logoView
        return logoView
    }

    private fun findViewByIdName(name: String): ImageView? {
        // A zero id means the name is not defined, and the lookup is skipped rather than calling
        // findViewById with 0.
        val resId = resources.getIdentifier(name, "id", requireContext().packageName)
        if (resId == 0) return null
        return binding.root.findViewById(resId)
    }

    private fun findLogoByResName(root: View, name: String): ImageView? {
        // Only the mipmap type is searched; a missing resource or a drawable without a constant
        // state yields null.
        val resId = resources.getIdentifier(name, "mipmap", requireContext().packageName)
        val drawable = if (resId != 0) {
            ContextCompat.getDrawable(requireContext(), resId)?.constantState
        } else null
        if (drawable == null) return null
        return findLogoByDrawable(root, drawable)
    }

    /**
     * Depth-first and pre-order: the first ImageView whose drawable's ConstantState equals the
     * target, compared with == and thus equals, is returned. An ImageView with no drawable gives
     * null, which never equals the non-null target passed in.
     */
    private fun findLogoByDrawable(view: View, drawable: Drawable.ConstantState?): ImageView? {
        if (view is ImageView) {
            val d = view.drawable
            if (d?.constantState == drawable) return view
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                val found = findLogoByDrawable(child, drawable)
                if (found != null) return found
            }
        }
        return null
    }

    private fun dpToPx(dp: Int): Int {
        // Truncates toward zero; for example, 180 dp at density 1.5 gives 270 px.
        return (dp * resources.displayMetrics.density).toInt()
    }

    private fun scaleLogo(imageView: ImageView): ImageView {
        // 读取 dimen 资源
        fun getDimenPixels(name: String, defaultPx: Int): Int {
            val resId = resources.getIdentifier(name, "dimen", requireContext().packageName)
            return if (resId != 0) resources.getDimensionPixelSize(resId) else defaultPx
        }
        // Same size rule as in findOrCreateLogoView, so found and created logos end up the same
        // square size.
        val targetSize = getDimenPixels("x150", dpToPx(75))
        val lp = imageView.layoutParams
        lp.width = targetSize
        lp.height = targetSize
        imageView.layoutParams = lp
        // requestLayout makes the new width and height take effect on the next layout pass.
        imageView.requestLayout()
        return imageView
    }

}
