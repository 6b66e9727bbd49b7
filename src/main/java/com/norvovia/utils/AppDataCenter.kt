/*
 * Keeps the current live room info in memory and writes each saved value to preferences under a
 * key suffixed with zbId, so restoreLiveRoomInfo can reload it later on the IO dispatcher; the
 * user snapshot is rebuilt from VzanSPUtils on every read.
 */
package com.norvovia.utils

import com.vellevik.lib_base.utils.GsonUtils
import com.vellevik.lib_base.utils.PreferenceUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.bean.LiveRoomInfoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 全局数据：当前直播间信息（内存 + 本地缓存，按 zbId 保存）与当前用户信息快照
 */
object AppDataCenter {
    private const val KEY_LIVE_ROOM_INFO = "app_data_live_room_info_"

    /**
     * Volatile so that a write made on one thread is seen by getLiveRoomInfo on another.
     */
    @Volatile
    private var liveRoomInfo: LiveRoomInfoBean? = null

    /** 当前登录用户，每次读取都取最新的本地登录信息 */
    val userInfo: UserInfoSnapshot
        get() = UserInfoSnapshot(VzanSPUtils.getUserId(), VzanSPUtils.getNickname(), VzanSPUtils.getPhone())

    fun getLiveRoomInfo(): LiveRoomInfoBean? = liveRoomInfo

    /** 保存直播间信息为当前值，并按 zbId 缓存到本地 */
    fun saveLiveRoomInfo(zbId: String, info: LiveRoomInfoBean) {
        liveRoomInfo = info
        PreferenceUtils.putString(KEY_LIVE_ROOM_INFO + zbId, GsonUtils.toJsonString(info))
    }

    /** 读取 zbId 的本地缓存并设为当前值；没有缓存时返回 null，当前值不变 */
    suspend fun restoreLiveRoomInfo(zbId: String?): LiveRoomInfoBean? {
        if (zbId.isNullOrEmpty()) return null
        val restored = withContext(Dispatchers.IO) {
            val json = PreferenceUtils.getString(KEY_LIVE_ROOM_INFO + zbId, "")
            // JSON that Gson cannot parse is treated like a missing entry.
            if (json.isEmpty()) null else runCatching { GsonUtils.fromJson<LiveRoomInfoBean>(json) }.getOrNull()
        }
        if (restored != null) liveRoomInfo = restored
        return restored
    }
}
