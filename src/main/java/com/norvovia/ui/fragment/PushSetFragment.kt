/*
 * Shows and edits the live-stream alert push setting. initView restores the switch from the stored
 * setting, the notification channel state and the push-stopped state, then asks the view model to
 * fetch the setting. initData sends user toggles to handleLiveSwitchChange and watches alertFlow.
 * Turning the alert on saves at once; turning it off saves "0" only after the user confirms in a
 * dialog. An event with code 40992 syncs the switch again and sets the push alias.
 */
package com.norvovia.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import cn.jpush.android.api.JPushInterface
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.databinding.FragmentPushSetBinding
import com.norvovia.dialog.MessageDialog
import com.norvovia.utils.JPushNotificationUtils
import com.norvovia.viewmodel.PushSetViewModel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PushSetFragment : BaseFragment<PushSetViewModel, FragmentPushSetBinding>() {
    override fun getViewModelClass(): Class<PushSetViewModel> {
        return PushSetViewModel::class.java
    }

    override fun inflateBinding(layoutInflater: LayoutInflater, container: ViewGroup?): FragmentPushSetBinding {
        return FragmentPushSetBinding.inflate(layoutInflater, container, false)
    }

    override fun initData() {
        binding.switchLiveAlert.setOnCheckedChangeListener { _, isChecked ->
            handleLiveSwitchChange(isChecked)
        }

        // 收到开启结果后，若系统通知通道未开启，则跳转系统通知设置并复位开关
        lifecycleScope.launch {
            // A true value only means the setting is on; if the system channel is still off, the
            // user is sent to its settings page and the switch shows off until a later sync.
            viewModel.alertFlow.collect { channelIsOn ->
                if (channelIsOn && !JPushNotificationUtils.isChannelEnabled()) {
                    JPushNotificationUtils.openNewMsgSystemNotification(
                        requireActivity(),
                        JPushNotificationUtils.getJPushChannelId()
                    )
                    // This set is not a user press, so the guard in handleLiveSwitchChange stops
                    // it from saving again.
                    binding.switchLiveAlert.isChecked = false
                }
            }
        }
    }

    override fun initView() {
        // Paired with the unregister in onDestroyView so events stop reaching a destroyed view.
        EventBusHelper.register(this)

        // 操作跳转系统通知设置界面
        binding.btnNotificationSettings.setOnClickListener{JPushInterface.goToAppNotificationSettings(requireActivity())}
        // 关闭该页面
        binding.btnBack.setOnClickListener{requireActivity().finish()}

        // 回显设置
        val isPushEnabled = VzanSPUtils.getMsgSetting()?.liveStreamAlertEnable == "1"
        // 同时核对通知通道是否开启、推送是否已停止
        val initialSwitchState = isPushEnabled && JPushNotificationUtils.isChannelEnabled() && !JPushInterface.isPushStopped(requireActivity())
        // The switch is on only when all three checks pass; for example, a stored "1" with the
        // channel turned off shows off.
        binding.switchLiveAlert.isChecked = initialSwitchState
        
        // 拉取推送配置
        viewModel.fetchMsgSetting()
    }

    /**
     * 维护开关点击动作
     * 当状态从 "1" 变更为 "0" 时，弹窗让用户进行二次确认取消。
     */
    private fun handleLiveSwitchChange(isChecked: Boolean) {
        // Only presses by the user save anything; the switch states set from code must not write
        // the setting.
        if (!binding.switchLiveAlert.isPressed) return

        // If no setting is stored, this is null and null is passed to saveMsgSetting.
        val localSetting = VzanSPUtils.getMsgSetting()

        if (isChecked) {
            // 开启操作：直接保存
            localSetting?.liveStreamAlertEnable = "1"
            viewModel.saveMsgSetting(localSetting)
        } else {
            // 关闭操作：先让开关恢复为开启，等待弹窗确认
            binding.switchLiveAlert.isChecked = true

            // 弹窗进行二次确认
            MessageDialog.helper.showMessageDialog(
                requireActivity(),
                "提示",
                "是否要关闭接收所有已订阅的直播间的通知栏推送？",
                "关闭",
                "暂不关闭",
                {
                    // 点击”关闭”
                    binding.switchLiveAlert.isChecked = false
                    // Stored as the string "0", matching the "1" checks used elsewhere.
                    localSetting?.liveStreamAlertEnable = "0"
                    viewModel.saveMsgSetting(localSetting)
                },
                {
                    // 点击”暂不关闭”，保持开启状态
                }
            )
        }
    }

    /**
     * 事件码 40992：刷新开关状态并重新设置推送别名
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<Any>) {
        if (event.code == 40992) {
            val localSetting = VzanSPUtils.getMsgSetting()
            val currentSwitch = localSetting?.liveStreamAlertEnable == "1"
            val realTimeChannel = JPushNotificationUtils.isChannelEnabled()
            // For example, a stored "1" with the channel turned off gives an unchecked switch.
            binding.switchLiveAlert.isChecked = currentSwitch && realTimeChannel
            // The alias is "prod_" followed by the stored user id, sent with sequence number 1.
            JPushInterface.setAlias(
                AppContextHolder.getAppContext(),
                1,
                "prod_${VzanSPUtils.getUserId()}"
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.unregister(this)
    }
}
