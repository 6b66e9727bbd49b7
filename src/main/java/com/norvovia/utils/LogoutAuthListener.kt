/*
 * When a UMeng social auth callback reports completion or an error, the listener runs the same
 * logout reset on the given activity. It clears the stored login data and live-room notifications,
 * navigates home, and then restarts the app at GuidanceActivity. The start and cancel callbacks do
 * nothing.
 */
package com.norvovia.utils

import android.app.Activity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.HomeService
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.ui.login.GuidanceActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import vzan.live.chuan_shan_jia.utils.PangolinOpenGrayUtils

internal class LogoutAuthListener(private val mContext: Activity) : UMAuthListener {
    override fun onStart(share_media: SHARE_MEDIA) {}
    override fun onComplete(
        platform: SHARE_MEDIA,
        action: Int,
        data: Map<String, String>
    ) {
        LogUtils2.log("===========退出登录===onComplete=====")
        // The audit-version flag is read before the login data is cleared and written back
        // afterwards, so its value is kept across the clear. The protocol-shown flag is then set
        // again.
        val isAuditVersion = VzanSPUtils.isAuditVersion()
        VzanSPUtils.clearLoginMessage(AppContextHolder.getContext())
        LiveRoomNotificationUtils.clearNotifications()
        HomeService.navigateHome(mContext)
        VzanSPUtils.setAuditVersion(isAuditVersion)
        VzanSPUtils.setProtocolShown()
        PangolinOpenGrayUtils.clearOpenGray()
        // Starting the guidance screen and restarting the activity stack are posted to the main
        // dispatcher because they touch activities. They run after the synchronous reset steps
        // above.
        CoroutineScope(Dispatchers.Main).launch {
            IntentUtils.startGuidanceActivity(mContext)
            ActivityStackUtils.restartTo(GuidanceActivity::class.java)
        }
    }

    /**
     * This repeats the reset in onComplete, so a failed callback still leaves the user logged out
     * and back at GuidanceActivity.
     */
    override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
        LogUtils2.log("===========退出登录====onError====")
        val isAuditVersion = VzanSPUtils.isAuditVersion()
        VzanSPUtils.clearLoginMessage(mContext)
        LiveRoomNotificationUtils.clearNotifications()
        HomeService.navigateHome(mContext)
        VzanSPUtils.setAuditVersion(isAuditVersion)
        VzanSPUtils.setProtocolShown()
        PangolinOpenGrayUtils.clearOpenGray()
        CoroutineScope(Dispatchers.Main).launch {
            IntentUtils.startGuidanceActivity(mContext)
            ActivityStackUtils.restartTo(GuidanceActivity::class.java)
        }
    }

    override fun onCancel(platform: SHARE_MEDIA, action: Int) {}
}
