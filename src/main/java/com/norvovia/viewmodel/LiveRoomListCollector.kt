/*
 * Turns each Long from a flow into a reload call on ShopLiveSwitchViewModel and ignores the value
 * itself.
 */
package com.norvovia.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class LiveRoomListCollector(
    private val viewModel: ShopLiveSwitchViewModel
) : FlowCollector<Long> {

    override suspend fun emit(value: Long) {
        onTick(value)
    }

    private suspend fun onTick(tickMillis: Long) {
        viewModel.getRecentWatchedLiveRooms()
    }
}
