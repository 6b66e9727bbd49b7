/*
 * Keeps the selected live room id, the shop switch and the bottom navigation setting in
 * preferences as Gson JSON, and mirrors each in a lazily created state flow that reads preferences
 * on first access. Save methods write the preference and then update the flow. clearSelection
 * resets only the flows, so preferences and flows can differ until the next load. Three shared
 * flows carry booleans read from VzanSPUtils on IO coroutines, and a per-user recent live room
 * list is kept newest first; the many alias functions just forward to these.
 */
package com.vellevik.lib_base.utils

import com.vellevik.lib_base.base.AppContextHolder
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.flow.SharedFlow
import com.google.gson.reflect.TypeToken
import com.vellevik.lib_base.bean.BottomNaviGaSettingBean
import com.vellevik.lib_base.bean.LiveItemBean
import com.vellevik.lib_base.bean.LiveRoomSelection
import com.vellevik.lib_base.bean.ShopSwitchBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

object LiveRoomNotificationUtils {
    const val TAG = "LiveRoomNotificationUtils ==>"
    /**
     * Created on first access: when nothing is stored or parsing fails, loadShopSwitch supplies
     * ShopSwitchBean(true), so the first value is never null.
     */
    val shopSwitchState by lazy { MutableStateFlow(loadShopSwitch()) }
    val bottomNaviGaSettingState by lazy { MutableStateFlow(loadBottomNaviGaSetting()) }
    val zbIdState by lazy { MutableStateFlow(loadFirstZbId()) }
    /**
     * Seeded by its own call to loadFirstZbId, separate from zbIdState's, so both start from the
     * same stored value, which is "0" when the key was never written.
     */
    val selectionState by lazy { MutableStateFlow(LiveRoomSelection(loadFirstZbId())) }
    val selectionStateFlow: StateFlow<LiveRoomSelection> by lazy { selectionState.asStateFlow() }
    val counter by lazy { MutableStateFlow(0L) }
    /**
     * These shared flows have no replay or buffer: a value emitted while nothing collects is
     * dropped, and emit suspends until each current collector takes it.
     */
    val auditVersionEvents by lazy { MutableSharedFlow<Boolean>() }
    val webDebugEvents by lazy { MutableSharedFlow<Boolean>() }
    val tbsEvents by lazy { MutableSharedFlow<Boolean>() }

    fun incrementCounter() {
        counter.value++
    }

    fun onAuditVersion() {
        // A new IO scope per call means the preference read and emit happen later, so callers
        // cannot rely on the event being delivered on return.
        CoroutineScope(Dispatchers.IO).launch {
            auditVersionEvents.emit(VzanSPUtils.isAuditVersion())
        }
    }

    fun pushTbs() {
        CoroutineScope(Dispatchers.IO).launch {
            tbsEvents.emit(VzanSPUtils.isTbsWeb)
        }
    }

    fun pushWebDebug() {
        CoroutineScope(Dispatchers.IO).launch {
            webDebugEvents.emit(VzanSPUtils.isDebugWebWithinDay)
        }
    }

    fun saveBottomNaviGaSetting(data: BottomNaviGaSettingBean?) {
        PreferenceUtils.putString(
            "BottomNaviGaSetting", GsonUtils.toJsonString(data)
        )
        // The preference is written synchronously before this coroutine runs, so for a short time
        // the stored value is newer than the flow's.
        CoroutineScope(Dispatchers.IO).launch {
            bottomNaviGaSettingState.emit(data)
        }
    }

    // Moves the given shop to the front of the user's stored live room list
    fun updateLiveRoomShop(data: ShopSwitchBean) {
        // The key is built even for an empty user id, but nothing is read or written then.
        val key = "live_" + VzanSPUtils.getUserId()
        if (VzanSPUtils.getUserId().isNotEmpty()) {
            val listStr = PreferenceUtils.getString(key, "")
            // Blank, malformed or null-parsing text all end in an empty list, so the steps below
            // always have a list to edit.
            val liveMessageList = try {
                try {
                    GsonUtils.gson.fromJson<Any>(
                        listStr, object : TypeToken<ArrayList<LiveItemBean?>?>() {}.type
                    ) as ArrayList<LiveItemBean>
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                } ?: arrayListOf()
            } catch (e: Exception) {
                arrayListOf()
            }
            try {
                // Every stored entry with the shop's id is removed before the insert, so the id
                // appears once. Example: stored [A, B, C] and data.id equals B's id gives [B', A,
                // C], where B' takes the shop's name and logoImg.
                liveMessageList.filter {
                    it.id == data.id
                }.apply {
                    liveMessageList.removeAll(this)
                }
                liveMessageList.add(0, LiveItemBean(
                    id = data.id,
                    name = data.name,
                    hImgUrl = data.logoImg
                ));
            } catch (e: Exception) {
            }
            // Written back even when the list is empty or the edit above threw.
            PreferenceUtils.putString(key, GsonUtils.toJsonString(liveMessageList))
        }
    }

    /**
     * Synchronized on the object, so this, saveZBId and clearSelection share one lock;
     * saveBottomNaviGaSetting does not take it.
     */
    @Synchronized
    fun saveShopSwitch(data: ShopSwitchBean?) {
        PreferenceUtils.putString("ShopSwitch", GsonUtils.toJsonString(data))
        // A StateFlow does not notify collectors again when the new value equals the current one.
        shopSwitchState.value = data
    }

    @Synchronized
    fun saveZBId(zbid: String?) {
        LogUtils2.d(TAG, "zbid:$zbid")
        val state = selectionState.value
        // Null is stored as "", so after a restart loadFirstZbId returns "" while zbIdState now
        // holds null.
        PreferenceUtils.putString("KEY_FIRST_ZBID", zbid ?: "")
        // The new selection is derived from the current one through select, read before the
        // preference write.
        selectionState.value = state.select(zbid)
        // selectionState and zbIdState both change right away, under the same lock.
        zbIdState.value = zbid
    }

    fun saveZbIdDecoration(zbId: String?, decoration: Boolean) {
        // Concatenating a null id gives the key ending in "null", which isZbIdDecorated reads back
        // for a null id.
        PreferenceUtils.putBoolean("KEY_ZBID_DECORATION" + zbId, decoration)
    }

    @Synchronized
    fun clearSelection() {
        // Only the in-memory flows are reset; the stored preferences keep their values and are
        // reloaded on the next process start.
        val result = selectionState.value.select(null)
        selectionState.value = result
        zbIdState.value = null
        shopSwitchState.value = null
        bottomNaviGaSettingState.value = null
    }

    /**
     * Declared nullable but returns a default BottomNaviGaSettingBean() when nothing is stored or
     * parsing fails, so it never returns null.
     */
    fun loadBottomNaviGaSetting(): BottomNaviGaSettingBean? {
        val gaStr =
            PreferenceUtils.getString("BottomNaviGaSetting", "")
        val ga: BottomNaviGaSettingBean = try {
            try {
                GsonUtils.gson.fromJson<Any>(
                    gaStr,
                    object : TypeToken<BottomNaviGaSettingBean?>() {}.type
                ) as BottomNaviGaSettingBean
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } ?: BottomNaviGaSettingBean()
        } catch (e: Exception) {
            BottomNaviGaSettingBean()
        }
        return ga
    }

    fun loadShopSwitch(): ShopSwitchBean? {
        val shopSwitchStr =
            PreferenceUtils.getString("ShopSwitch", "")
        val shopSwitch: ShopSwitchBean = try {
            try {
                GsonUtils.gson.fromJson<Any>(
                    shopSwitchStr,
                    object : TypeToken<ShopSwitchBean?>() {}.type
                ) as ShopSwitchBean
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } ?: ShopSwitchBean(true)
        } catch (e: Exception) {
            ShopSwitchBean(true)
        }
        return shopSwitch
    }

    /**
     * Unlike updateLiveRoomShop, this reads even when the user id is empty, using the key "live_"
     * alone.
     */
    fun getLiveItems(): List<LiveItemBean> {
        val userId = VzanSPUtils.getUserId()
        LogUtils2.d("====VzanSPUtils.getUserId()==$userId")
        val listStr = PreferenceUtils.getString("live_$userId", "")
        val liveMessageList = try {
            try {
                GsonUtils.gson.fromJson<Any>(
                    listStr,
                    object : TypeToken<ArrayList<LiveItemBean?>?>() {}.type
                ) as ArrayList<LiveItemBean>
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } ?: arrayListOf()
        } catch (e: Exception) {
            arrayListOf()
        }
        // A fresh list is parsed on every call, so editing it does not change what is stored.
        return liveMessageList
    }

    /** The selected live room's id. */
    fun getZbId(): String? = selectionState.value.zbId
    /**
     * JvmName keeps this property's getter from clashing on the JVM with the getZbId() function
     * above.
     */
    val zbId: String?
        @JvmName("zbIdValue") get() = getZbId()
    fun getCurrentZbId(): String? = getZbId()
    fun currentZbId(): String? = getZbId()

    /** The channel a signed-in user's cookie names is the selected live room. */
    fun getChannelId(): String? = getZbId()

    fun loadFirstZbId(): String? {
        // Returns "0" when the key was never written, not null.
        val zbid = PreferenceUtils.getString("KEY_FIRST_ZBID", "0")
        LogUtils2.d(TAG, "zbid:$zbid")
        return zbid
    }

    fun isZbIdDecorated(zbId: String?): Boolean {
        // False for any id never saved through saveZbIdDecoration.
        return PreferenceUtils.getBoolean("KEY_ZBID_DECORATION" + zbId, false)
    }

    // ---- The names other parts of the app use for the members above ----
    fun getZbid(): String? = getZbId()
    fun getZBId(): String? = getZbId()
    fun currentRoomId(): String? = getZbId()
    fun getCurrentRoomId(): String? = getZbId()
    fun getCurrentLiveId(): String? = getZbId()
    /**
     * All setter aliases go through saveZBId, so each persists the id and updates both id flows
     * under the lock.
     */
    fun setCurrentZbId(zbId: String?) = saveZBId(zbId)
    fun saveZbId(zbId: String?) = saveZBId(zbId)
    fun setZbId(zbId: String?) = saveZBId(zbId)
    fun setZBId(zbId: String?) = saveZBId(zbId)
    fun updateZbId(zbId: String?) = saveZBId(zbId)
    fun saveRoomId(zbId: String?) = saveZBId(zbId)
    fun saveLiveRoomId(zbId: String?) = saveZBId(zbId)
    fun setCurrentRoomId(zbId: String?) = saveZBId(zbId)
    fun recordZbId(zbId: String?) = saveZBId(zbId)
    fun onTopicOpened(zbId: String?) = saveZBId(zbId)
    fun handleLiveRoomClick(zbId: String?) = saveZBId(zbId)
    /**
     * zbIdState can hold null after saveZBId(null) or clearSelection, while selectionStateFlow
     * always holds a LiveRoomSelection.
     */
    fun getZbIdFlow(): StateFlow<String?> = zbIdState
    fun zbIdFlow(): StateFlow<String?> = zbIdState
    fun currentRoomIdFlow(): StateFlow<String?> = zbIdState
    fun liveRoomSelectionFlow(): StateFlow<LiveRoomSelection> = selectionStateFlow
    /**
     * Reads the in-memory value, which clearSelection sets to null; getCacheShopSwitch re-parses
     * preferences and still returns the stored value.
     */
    fun getShopSwitch(): ShopSwitchBean? = shopSwitchState.value
    fun getShopSwitchBean(): ShopSwitchBean? = shopSwitchState.value
    fun getCacheShopSwitch(): ShopSwitchBean? = loadShopSwitch()
    fun setShopSwitchBean(data: ShopSwitchBean?) = saveShopSwitch(data)
    fun shopSwitchFlow(): StateFlow<ShopSwitchBean?> = shopSwitchState
    fun getShopSwitchFlow(): StateFlow<ShopSwitchBean?> = shopSwitchState
    fun getBottomNaviGaSetting(): StateFlow<BottomNaviGaSettingBean?> = bottomNaviGaSettingState
    fun getBottomNaviSettingFlow(): StateFlow<BottomNaviGaSettingBean?> = bottomNaviGaSettingState
    fun getBottomNaviGaFlow(): StateFlow<BottomNaviGaSettingBean?> = bottomNaviGaSettingState
    fun bottomNaviSettingFlow(): StateFlow<BottomNaviGaSettingBean?> = bottomNaviGaSettingState
    fun getBottomNaviGaSettingFlow(): StateFlow<BottomNaviGaSettingBean?> = bottomNaviGaSettingState
    fun bottomNaviSettingData(): StateFlow<BottomNaviGaSettingBean?> = bottomNaviGaSettingState
    fun bottomNaviGaSettingLiveData(): StateFlow<BottomNaviGaSettingBean?> = bottomNaviGaSettingState
    fun setBottomNaviGaSetting(data: BottomNaviGaSettingBean?) = saveBottomNaviGaSetting(data)
    fun getAuditVersionFlow(): SharedFlow<Boolean> = auditVersionEvents
    fun auditVersionFlow(): SharedFlow<Boolean> = auditVersionEvents
    fun getAuditFlow(): SharedFlow<Boolean> = auditVersionEvents
    fun getLiveList(): List<LiveItemBean> = getLiveItems()
    fun getLocalLiveRooms(): List<LiveItemBean> = getLiveItems()
    fun refreshX5State() = pushTbs()
    fun clearNotifications() = clearSelection()
    fun getRoomStateFlow(): StateFlow<String?> = zbIdState
    fun getLiveStatusFlow(): StateFlow<ShopSwitchBean?> = shopSwitchState
    fun getNotificationFlow(): SharedFlow<Boolean> = auditVersionEvents
    /** Whether the app is in review (audit) mode, as it changes. */
    fun visibilityFlow(): SharedFlow<Boolean> = auditVersionEvents

    /** Removes the live-start notification posted for the room [zbId]. */
    fun clearRoomNotification(zbId: String) {
        // Cancels only a notification posted with tag zbId and id 0.
        NotificationManagerCompat.from(AppContextHolder.getContext()).cancel(zbId, 0)
    }

    /** The mall page of the switched-to shop. */
    /** The site the scanner resolves links in is the selected live room. */
    fun getSiteId(): String? = getZbId()

    /**
     * Re-parses preferences on each call; loadShopSwitch never returns null, so only mallUrl
     * decides whether the result is null.
     */
    fun getShopUrl(): String? = loadShopSwitch()?.mallUrl

    /** Puts the switched-to shop first in the user's recent live rooms. */
    fun setCommoditySetting() {
        // Uses the stored shop switch, not shopSwitchState, so it still acts after clearSelection
        // has nulled the flow.
        loadShopSwitch()?.let { updateLiveRoomShop(it) }
    }
}
