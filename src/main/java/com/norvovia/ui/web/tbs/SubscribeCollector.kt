package com.norvovia.ui.web.tbs

import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.dialog.MessageDialog
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reacts to subscription toggles:
 *   - subscribed=true  : asks the view model to show the push dialog.
 *   - subscribed=false : shows a cancel-subscription confirmation dialog; on confirm, marks the current
 *     live room as unsubscribed in the saved message settings.
 */
internal class SubscribeCollector(
    private val fragment: BaseTbsWebViewFragment<*, *>
) : FlowCollector<Boolean> {
    companion object {
        internal fun unsubscribeLiveNotify(
            fragment: BaseTbsWebViewFragment<*, *>
        ) {
            val msgSettingBean = VzanSPUtils.getMsgSetting()
            // With no current room id, "0" is used, so only entries whose zbId is "0" are
            // unsubscribed.
            val zbId = LiveRoomNotificationUtils.getCurrentZbId() ?: "0"
            // Entries are edited in place; when no settings were saved, null is still passed on to
            // saveMsgSetting.
            msgSettingBean?.liveSubscribe?.forEach { live ->
                if (live.zbId == zbId) {
                    live.subscribeFlag = "0"
                }
            }
            fragment.webViewModel.saveMsgSetting(msgSettingBean)
        }
    }

    override suspend fun emit(value: Boolean) {
        onSubscribeToggle(value)
    }

    suspend fun onSubscribeToggle(subscribed: Boolean) {
        if (subscribed) {
            fragment.webViewModel.showPushDialog(fragment.requireActivity())
        } else {
            // The first dialog action does nothing; only the second one unsubscribes.
            MessageDialog.showStyledDialog(
                fragment.requireActivity(),
                "提示",
                "是否要取消接收当前直播间的通知推送？",
                "订阅",
                "取消订阅",
                onConfirm = { },
                onCancel = {
                    unsubscribeLiveNotify(fragment)
                },
            )
        }
    }
}
