/*
 * Shows the account and app settings screen and takes its view model with the hosting activity as
 * the store owner. initData fills the views from stored preferences. It then keeps collecting the
 * view model's loginFlow and reloads the nickname and avatar whenever the flow emits true.
 * initView ties each row to a dialog, an in-app web page or a helper call. Clearing the cache and
 * logging out run only from a dialog's onConfirm callback, and the debug switch saves its state
 * only when the user presses it.
 */
package com.norvovia.ui.fragment.manage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.utils.HomeService
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.PreferenceUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.databinding.FragmentManageSettingsBinding
import com.norvovia.dialog.MessageDialog
import com.norvovia.utils.GlideCircleTransform
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.VersionUpdateUtils
import com.norvovia.viewmodel.SoftwareSettingsViewModel
import kotlinx.coroutines.launch

class ManageSettingsFragment : BaseFragment<SoftwareSettingsViewModel, FragmentManageSettingsBinding>() {

    override fun getViewModelClass() = SoftwareSettingsViewModel::class.java

    override fun getViewModelStoreOwner(): ViewModelStoreOwner = requireActivity()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentManageSettingsBinding.d(inflater, container, false)

    companion object {
        fun newInstance() = ManageSettingsFragment()
    }

    override fun onResume() {
        super.onResume()
        initWindowInsets(true)
    }

    override fun initData() {
        binding.r.text = VersionUpdateUtils.getCurrentVersionName()
        binding.q.text = VzanSPUtils.getNickname()
        binding.o.text = HomeService.getCacheSize(requireActivity())
        binding.p.text = "鲁ICP备2025160294号-8A>"
        binding.n.isChecked = VzanSPUtils.isDebugWebWithinDay
        // 根据是否已配置头像信息来显示默认头像
        val headImgUrl: String? = PreferenceUtils.getString("vz_headimgurl", "")
        // A null or empty stored URL falls back to the launcher icon; otherwise Glide loads the
        // URL with a circular transform.
        if (!headImgUrl.isNullOrEmpty()) {
            Glide.with(requireActivity()).load(headImgUrl).transform(GlideCircleTransform(requireActivity())).into(binding.c)
        } else {
            binding.c.setImageResource(R.mipmap.ic_launcher)
        }

        // The collector runs in the fragment's lifecycleScope and ends when the fragment is
        // destroyed. Emissions of false are ignored, and each true re-reads the nickname and
        // avatar from storage.
        lifecycleScope.launch {
            viewModel.loginFlow.collect { isRefresh ->
                if (isRefresh) {
                    binding.q.text = VzanSPUtils.getNickname()
                    val headImgUrl: String? = PreferenceUtils.getString("vz_headimgurl", "")
                    if (!headImgUrl.isNullOrEmpty()) {
                        Glide.with(requireActivity()).load(headImgUrl).transform(GlideCircleTransform(requireActivity())).into(binding.c)
                    } else {
                        binding.c.setImageResource(R.mipmap.ic_launcher)
                    }
                }
            }
        }
        // This call comes after launch. lifecycleScope uses the immediate main dispatcher, so when
        // this runs on the main thread, collection has already begun.
        viewModel.onAccountChanged()
    }

    override fun initView() {
        binding.d.setOnClickListener { onBackClick() }
        binding.f.setOnClickListener { showAvatarTip() }
        binding.k.setOnClickListener { showNicknameTip() }
        binding.g.setOnClickListener { checkVersion() }
        binding.h.setOnClickListener { showClearCacheDialog() }
        binding.m.setOnClickListener { openUserAgreement() }
        binding.l.setOnClickListener { openPrivacyAgreement() }
        binding.j.setOnClickListener { showLogoutDialog() }
        binding.p.setOnClickListener { openIcpRecord() }
        binding.n.setOnCheckedChangeListener { buttonView, isChecked ->
            // 仅处理用户手动切换
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            // The new state is saved before pushWebDebug is called, so the push runs after storage
            // is updated.
            VzanSPUtils.setDebugWebTime(isChecked)
            LiveRoomNotificationUtils.pushWebDebug()
        }
    }

    private fun onBackClick() {
        // This finishes the whole hosting activity rather than popping a fragment back stack.
        requireActivity().finish()
    }

    private fun showAvatarTip() {
        // No onConfirm is passed, so neither button does anything beyond the dialog itself.
        MessageDialog.helper.showStyledDialog(requireActivity(), "提示", "暂不支持修改头像", "确定", "取消", R.color.checkout_confirm_bg_color, R.color.checkout_cancel_bg_color)
    }

    private fun showNicknameTip() {
        MessageDialog.helper.showStyledDialog(requireActivity(), "提示", "暂不支持修改昵称", "确定", "取消", R.color.checkout_confirm_bg_color, R.color.checkout_cancel_bg_color)
    }

    private fun checkVersion() {
        // The check receives lifecycleScope, so any work it launches there ends with the fragment.
        VersionUpdateUtils.checkHasNewVersion(lifecycleScope, true)
    }

    private fun showClearCacheDialog() {
        // The cache is cleared only from onConfirm, and cancelling leaves it untouched.
        MessageDialog.helper.showStyledDialog(requireActivity(), "提示", "是否清空缓存？", "确定", "取消", R.color.checkout_confirm_bg_color, R.color.checkout_cancel_bg_color, onConfirm = { clearCache() })
    }

    private fun clearCache() {
        // The size is read again after clearing, so the text shows what remains rather than the
        // old figure.
        HomeService.clearAllCache(requireActivity())
        binding.o.text = HomeService.getCacheSize(requireActivity())
    }

    private fun openUserAgreement() {
        // Both agreement pages open the same privacy-policy activity; only the type query
        // parameter differs.
        IntentUtils.startPrivacyPolicyActivity(requireActivity(), "https://protocol.example/live/page/protocol?id=com.example.tool&type=userAgreement")
    }

    private fun openPrivacyAgreement() {
        IntentUtils.startPrivacyPolicyActivity(requireActivity(), "https://protocol.example/live/page/protocol?id=com.example.tool&type=privacyAgreement")
    }

    private fun showLogoutDialog() {
        // Logout runs only from onConfirm.
        MessageDialog.helper.showStyledDialog(requireActivity(), "提示", "您确定要退出登录？", "确定", "取消", R.color.checkout_confirm_bg_color, R.color.checkout_cancel_bg_color, onConfirm = { logout() })
    }

    private fun logout() {
        IntentUtils.logout(requireActivity())
    }

    private fun openIcpRecord() {
        // Tapping the filing number opens the government record site in the same in-app page
        // activity.
        IntentUtils.startPrivacyPolicyActivity(requireActivity(), "https://beian.miit.gov.cn")
    }
}
