/*
 * Loads the home mall configuration for a zbid, caches it, then sets up the bottom navigation from
 * a second request. In audit mode the demo configuration is requested with zbid "0" and bottom
 * navigation is turned off. Otherwise the resolved id (the response id, or the passed zbid)
 * fetches the navigation setting, whose values set the native home and mine flags. Finally a key
 * built from the id and both flags is emitted to forcedUpdateFlow so the menu can rebuild.
 */
package com.norvovia.viewmodel

import com.vellevik.lib_base.bean.BottomNaviGaSettingBean
import com.vellevik.lib_base.bean.ShopSwitchBean
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager
import com.norvovia.ui.HomeBottomMenuHelper

/**
 * 获取进入主页配置
 */
 suspend fun HomeViewModel.loadAppMallOpen(zbid: String) {
    // Audit builds send zbid "0" plus isDemo instead of the caller's id.
    val map = HashMap<String, String>()
    if (VzanSPUtils.isAuditVersion()) {
        map["zbid"] = "0"
        map["isDemo"] = "1"
    } else {
        map["zbid"] = zbid
    }
    LogUtils2.log("========获取首页商城配置====1111111==zbid=$zbid")
    LogUtils2.log("========获取首页商城配置====1111111==getZBId=" + LiveRoomNotificationUtils.getZBId())
    val data = AppManager.isAppMallOpen(map)
    // The loading indicator is hidden as soon as the first request returns, whether it succeeded
    // or not.
    hideLoading()
    if (data.isSuccess) {
        val value = data.dataObj as ShopSwitchBean?
        if (value != null) {
            VzanSPUtils.isAuditVersion()
            if (VzanSPUtils.isAuditVersion() && "".isNotEmpty()) {
                value.mallUrl = ""
                LiveRoomNotificationUtils.setShopSwitchBean(value)
            } else {
                LiveRoomNotificationUtils.setShopSwitchBean(value)
            }
            LogUtils2.log("========获取首页商城配置====1111111==value.Id=" + value.id)
            // The stored ZBId is replaced only when the server sent an id.
            if (value.id != null) {
                LiveRoomNotificationUtils.setZBId(value.id!!)
            }
            LiveRoomNotificationUtils.setCommoditySetting()
        } else {
            ToastUtil.showToast("接口异常")
        }
    } else {
        val msg = data.msg
        if (msg != null) {
            ToastUtil.showToast(msg)
        } else {
            ToastUtil.showToast("接口异常")
        }
    }
    LogUtils2.log("========获取首页商城配置======zbid=$zbid")
    // Falls back to the argument when the response has no id; for example, an empty id with zbid
    // "123" resolves to "123".
    var zbId = (data.dataBean as ShopSwitchBean?)?.id
    if (zbId.isNullOrEmpty()) {
        zbId = zbid
    }
    if (VzanSPUtils.isAuditVersion()) {
        LiveRoomNotificationUtils.setBottomNaviGaSetting(BottomNaviGaSettingBean(false))
    } else if (zbId == "0" || zbId.isBlank() || zbId.isEmpty()) {
        LiveRoomNotificationUtils.setBottomNaviGaSetting(BottomNaviGaSettingBean(false))
    } else if (zbId.isNotEmpty()) {
        val data2 = AppManager.getBottomNaviGaSetting(zbId)
        (data2.dataBean as BottomNaviGaSettingBean?)?.let {
            // isNative is nullable; null counts as not native, like any value other than 1.
            if (it.isNative != null && it.isNative == 1) {
                VzanSPUtils.setNativeHome(true)
            } else {
                VzanSPUtils.setNativeHome(false)
            }
            VzanSPUtils.setNativeMine(it.personalCenterIsNative == 1)
        }
        // The navigation bean is stored with shopUrl replaced by the cached shop URL; if the
        // response had no bean, null is stored.
        LiveRoomNotificationUtils.setBottomNaviGaSetting((data2.dataBean as BottomNaviGaSettingBean?)?.copy(shopUrl = LiveRoomNotificationUtils.getShopUrl()))
    }

     // The emitted string is the id followed by two booleans, for example "123truefalse", so a
     // change in any part yields a new value.
     HomeBottomMenuHelper.forcedUpdateFlow.emit(zbId + VzanSPUtils.isNativeHome() + VzanSPUtils.isNativeMine())
}
