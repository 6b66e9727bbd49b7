/*
 * Checks whether the live_notice channel can show notifications, opens the matching system
 * settings page, and keeps JPush tags in line with the local message settings. A channel check
 * first asks NotificationManagerCompat whether app notifications are on, and only then looks at
 * the channel on Android 8.0 and later.
 */
package com.norvovia.utils

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import cn.jpush.android.api.JPushInterface
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.VzanSPUtils

/**
 * 推送通知：通知渠道是否开启、打开渠道设置页、按消息设置更新推送 tag
 */
object JPushNotificationUtils {

    /** 直播提醒推送使用的通知渠道 */
    private const val CHANNEL_ID = "live_notice"

    val jPushChannelId: String
        @JvmName("jPushChannelIdValue") get() = CHANNEL_ID

    fun getJPushChannelId(): String = CHANNEL_ID

    /** 应用通知已开启，且推送渠道未被关闭 */
    fun isChannelEnabled(): Boolean = isChannelEnabled(AppContextHolder.getAppContext(), CHANNEL_ID)

    val isChannelEnabled: Boolean
        @JvmName("isChannelEnabledValue") get() = isChannelEnabled()

    fun isOrderJPushChannelEnable(context: Context): Boolean = isChannelEnabled(context, CHANNEL_ID)

    private fun isChannelEnabled(context: Context, channelId: String): Boolean {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        val channel = context.getSystemService(NotificationManager::class.java)?.getNotificationChannel(channelId)
        // A channel not yet created counts as enabled; only importance NONE, which means the user
        // turned the channel off, counts as disabled.
        return channel == null || channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    /** 打开该渠道的系统通知设置（系统低于 8.0 时打开应用通知设置） */
    fun openNewMsgSystemNotification(activity: Activity, channelId: String) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                .putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(android.net.Uri.fromParts("package", activity.packageName, null))
        }
        // runCatching drops the error if no settings activity handles the intent.
        runCatching { activity.startActivity(intent) }
    }

    /**
     * 按本地消息设置更新推送 tag：直播提醒总开关关闭时清除 tag，否则 tag 为已订阅的直播间 id。
     * checkMasterSwitch 为 false 时调用方已确认总开关打开。
     */
    fun setTags(checkMasterSwitch: Boolean = true) {
        val context = AppContextHolder.getAppContext()
        val setting = VzanSPUtils.msgSetting
        if (checkMasterSwitch && setting?.liveStreamAlertEnable != "1") {
            JPushInterface.cleanTags(context, 1)
            return
        }
        // Subscriptions with subscribeFlag "1" and a non-empty zbId become tags, and duplicates
        // collapse: entries a(1), b(0), a(1) give {a}. A null setting gives no tags, so cleanTags
        // runs.
        val tags = setting?.liveSubscribe.orEmpty()
            .filter { it.subscribeFlag == "1" && !it.zbId.isNullOrEmpty() }
            .mapNotNull { it.zbId }
            .toSet()
        if (tags.isEmpty()) JPushInterface.cleanTags(context, 1) else JPushInterface.setTags(context, 1, tags)
    }
}
