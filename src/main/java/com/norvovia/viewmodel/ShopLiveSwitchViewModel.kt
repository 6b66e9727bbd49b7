/*
 * Loads recently watched live rooms from AppManager, merges them with the local list from
 * LiveRoomNotificationUtils, and emits the result on a replaying shared flow. After
 * startLiveRoomListSync, each counter value triggers a reload through LiveRoomListCollector.
 * loadingRooms and reloadPending fold any calls made during a load into one follow-up load.
 */
package com.norvovia.viewmodel

import androidx.lifecycle.viewModelScope

import com.vellevik.lib_base.base.BaseViewModel
import com.vellevik.lib_base.bean.LiveItemBean
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 商品直播间切换 ViewModel
 *
 * 收到 LiveRoomNotificationUtils 的同步信号后（LiveRoomListCollector），重新加载最近观看的直播间列表，
 * 结果通过 recentRooms 发出。
 * 加载中的新请求会记到 reloadPending，等待当前请求结束后再执行。
 */
class ShopLiveSwitchViewModel : BaseViewModel() {

    /** 是否已开始收集同步信号 */
    private var syncStarted = false

    /**
     * Set from the start of a load until its finally block runs; calls made in between only mark
     * reloadPending.
     */
    private var loadingRooms = false
    /**
     * Several calls during one load still cause just one extra reload, because this is a flag, not
     * a count.
     */
    private var reloadPending = false

    private val recentRoomsLazy = lazy { createRecentRoomsFlow() }

    private fun createRecentRoomsFlow(): MutableSharedFlow<List<LiveItemBean>> {
        // replay = 1 lets a screen that subscribes late still receive the last emitted list.
        return MutableSharedFlow(replay = 1)
    }

    val recentRooms: MutableSharedFlow<List<LiveItemBean>>
        @JvmName("recentRoomsFlow") get() = recentRoomsLazy.value

    // Names the live-switch screens call.
    val rooms: MutableSharedFlow<List<LiveItemBean>> get() = recentRooms
    fun getRecentRooms(): MutableSharedFlow<List<LiveItemBean>> = recentRooms
    fun fetchRecentWatchedLiveRooms() = getRecentWatchedLiveRooms()

    /**
     * 加载最近观看的直播间列表。
     *
     * 说明：
     * 1. 已有加载中 -> 只记一个待执行标记，不并发请求。
     * 2. 不捕获异常 -> 只在 finally 中收尾。
     * 3. 接口结果为空时发出本地列表；接口失败时也发出本地列表并提示错误信息。
     */
    fun getRecentWatchedLiveRooms() {
        if (loadingRooms) {
            reloadPending = true
            return
        }
        loadingRooms = true
        showLoading()
        viewModelScope.launch {
            try {
                val param = HashMap<String, String>()
                param["cookieVal"] = VzanSPUtils.getEncryId()
                val resp = AppManager.getRecentWatchedLiveRooms(param)
                if (resp.isSuccess) {
                    val freshRooms = resp.dataObj as List<LiveItemBean>?
                    // 去重：过滤接口结果中与本地列表 ID 相同的项
                    val localRooms = LiveRoomNotificationUtils.getLocalLiveRooms()
                    // Example: local ids 1 and 2 with fresh ids 2 and 3 give 1, 2, 3. Local rooms
                    // come first, and items with a null id are never dropped.
                    val mergedRooms = if (freshRooms.isNullOrEmpty()) {
                        localRooms
                    } else {
                        val localIds = localRooms.mapNotNull { it.id }.toSet()
                        freshRooms.filterNot { it.id in localIds }.let {
                            val merged = ArrayList<LiveItemBean>()
                            merged.addAll(localRooms)
                            merged.addAll(it)
                            merged
                        }
                    }
                    recentRooms.emit(mergedRooms)
                } else {
                    // On failure the local list is still emitted, so subscribers get a list either
                    // way, and then resp.msg is shown.
                    recentRooms.emit(LiveRoomNotificationUtils.getLocalLiveRooms())
                    ToastUtil.show(resp.msg)
                }
            } finally {
                hideLoading()
                loadingRooms = false
                // The follow-up call runs after loadingRooms is reset, so it starts a new load
                // instead of only setting the flag again.
                if (reloadPending) {
                    reloadPending = false
                    getRecentWatchedLiveRooms()
                }
            }
        }
    }

    /**
     * 持续收集同步信号，在收到信号时重新加载直播间列表。
     */
    fun startLiveRoomListSync() {
        // Guards against a second collector, which would reload twice for each signal.
        if (syncStarted) {
            return
        }
        syncStarted = true
        viewModelScope.launch {
            LiveRoomNotificationUtils.counter.collect(
                LiveRoomListCollector(this@ShopLiveSwitchViewModel)
            )
        }
    }
}
