/*
 * Calls the view model's showPushDialog for the current zbId each time the switch flow emits, at
 * most once per cacheDuration; the emitted Boolean itself is not read. The new time is saved
 * before the dialog is shown. Exceptions are swallowed so the collecting coroutine in HomeActivity
 * keeps running.
 */
package com.norvovia.ui

import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.viewmodel.HomeViewModel
import kotlinx.coroutines.flow.FlowCollector

class RoomRefreshCollector(
    private val activity: HomeActivity,
    private val viewModel: HomeViewModel
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        handleRoomRefresh(value)
    }

    private suspend fun handleRoomRefresh(value: Boolean) {
        try {
            val zbId = LiveRoomNotificationUtils.getZbId()
            if (zbId != null) {
                val currentTimeMillis = System.currentTimeMillis()
                val subscriptionTime = VzanSPUtils.getSubscriptionTime(zbId)
                val cacheDuration = viewModel.cacheDuration
                // For example, a cacheDuration of 60000 with the last save 10000 ms ago skips the
                // dialog, while a null zbId skips it entirely.
                if (currentTimeMillis - subscriptionTime >= cacheDuration) {
                    VzanSPUtils.saveSubscriptionTime(zbId, System.currentTimeMillis())
                    viewModel.showPushDialog(activity)
                }
            }
        } catch (e: Exception) {
        }
    }

}
