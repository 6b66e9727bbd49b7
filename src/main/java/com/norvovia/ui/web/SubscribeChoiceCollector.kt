/*
 * Handles a Boolean subscription choice. True opens the view model's push dialog, while false asks
 * whether to stop notification-bar pushes for the current live room. Choosing to unsubscribe sets
 * subscribeFlag to "0" on the matching stored entries and saves the settings through the view
 * model.
 */
package com.norvovia.ui.web

import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.dialog.MessageDialog
import kotlinx.coroutines.flow.FlowCollector

/**
 * 处理直播间通知栏推送的订阅 / 取消订阅。
 */
class SubscribeChoiceCollector(
    private val fragment: BaseWebViewFragment<*, *>
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) = handleSubscribeChoice(value)

    fun doNothing(){

    }

    fun cancelNotifySubscription(fragment:BaseWebViewFragment<*, *>){
        val msgSetting = VzanSPUtils.getMsgSetting()
        // When no current zbId exists, it falls back to "0", so only entries whose zbId is "0"
        // change.
        val zbId = LiveRoomNotificationUtils.currentZbId() ?: "0"
        msgSetting?.liveSubscribe?.apply {
            // Every entry with a matching zbId is updated, not just the first one.
            forEach {
                if(it.zbId == zbId) {
                    it.subscribeFlag = "0"
                }
            }
        }
        fragment.webViewModel.saveMsgSetting(msgSetting)
    }

    suspend fun handleSubscribeChoice(choice: Boolean) {
        if (choice) {
            fragment.webViewModel.showPushDialog(fragment.requireActivity())
        } else {
            // The confirm button keeps the subscription, and only the cancel button unsubscribes.
            MessageDialog.showMessageDialog(
                fragment.requireActivity(),
                "提示",
                "是否要取消接收当前直播间的通知栏推送？",
                "订阅",
                "取消订阅",
                {
                    doNothing()
                },
                onCancel = {
                    cancelNotifySubscription(fragment)
                })
        }
    }
}
