/*
 * Decides whether a live topic URL opens in the native player or in the H5 page, by asking the
 * server through AppManager.isUserNativePlayer with the current room, user, topic, app version,
 * player core version and device details. A true answer, or "appPlayer=1" in the URL, goes to
 * IntentUtils.getTopicInfo, while false starts H5TopicLiveActivity, and a failed request falls
 * back to getTopicInfo with isGray false.
 */
package com.norvovia.utils

import android.app.Activity
import android.os.Build
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.PreferenceUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.BuildConfig
import com.norvovia.api.AppManager
import com.norvovia.ui.web.H5TopicLiveActivity
import com.norvovia.uploadtool.LogUploadInfoUtils
import java.util.Locale
import xyz.doikki.vzplayer.export

/**
 * native player 灰度方案
 */
internal suspend fun checkUserNativePlayer(
    url: String,
    activity: Activity
) {
    val topicId = WebViewConfig.getTopicIdByPageUrl(url)

    // With no current room, "0" is sent as the group id.
    val currentRoomId = LiveRoomNotificationUtils.getCurrentRoomId() ?: "0"
    val userId = PreferenceUtils.getString("vz_id", "")
    // Keeps only the part before the first dash, so "1.2.3-debug" is sent as "1.2.3" and a name
    // with no dash is sent whole.
    val split = VersionUpdateUtils.getCurrentVersionName().split("-")
    val appVersion = if (split.size > 1) {
        split[0]
    } else {
        VersionUpdateUtils.getCurrentVersionName()
    }
    val libApiVersion = export.GetVersion()
    val response: BaseResponse<Boolean> = AppManager.isUserNativePlayer(
        groupId = currentRoomId,
        userId = userId,
        topicId = topicId,
        appVersion = appVersion, //当前app 版本号
        libApiVersion = libApiVersion!!, //播放器内核版本号
        deviceType = Build.BRAND.lowercase(Locale.getDefault()), ///设备类型
        deviceModel = Build.MODEL.lowercase(Locale.getDefault()), ///设备型号
        osVersion = "android-${Build.VERSION.RELEASE}" //操作系统版本
    )

    if (response.isSuccess()) {
        // Null data counts as false, so the H5 path is taken unless the URL forces the native
        // player.
        val isUseNativePlayer = response.dataObj ?: false
        LogUtils2.info(IntentUtils.TAG, "isUseNativePlayer==$isUseNativePlayer")
        if (isUseNativePlayer || url.contains("appPlayer=1")) {
            IntentUtils.getTopicInfo(activity, topicId, url)
        } else {
            if (!BuildConfig.FLAVOR.contains("Prod")) {
                ToastUtil.showToast(
                    "原生播放灰度：" +
                            "关"
                )
            }
            // Any upload exception is swallowed so that the H5 page below still opens.
            try {
                LogUploadInfoUtils.uploadInfo(
                    7110,
                    "0",
                    0,
                    "&event=H5Player&info=灰度关闭&isUseNativePlayer=$isUseNativePlayer&url=$url&playerVersion=${export.GetVersion()}"
                )
            } catch (e: Exception) {
            }
            H5TopicLiveActivity.start(activity, url)
        }
    } else {
        if (!BuildConfig.FLAVOR.contains("Prod")) {
            ToastUtil.showErrorToast("灰度获取失败")
        }
        // Here the server gave no answer, so isGray false is passed to getTopicInfo.
        IntentUtils.getTopicInfo(activity, topicId, url, isGray = false)
    }
}
