/*
 * Starts an ad-based unlock. It fetches the points config for the current zbId, stores it on the
 * listener's companion as a soft reference, and then asks the user through an inquiry dialog. Only
 * the dialog's confirm action calls callback.onConfirm with an ad unlock request. If the config is
 * null, no dialog is shown and the callback is not invoked here.
 */
package vzan.live.chuan_shan_jia.listeners

import android.app.Activity
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import java.lang.ref.SoftReference
import vzan.live.chuan_shan_jia.api.PangolinManager
import vzan.live.chuan_shan_jia.bean.PangolinPointsConfigBean
import vzan.live.chuan_shan_jia.dialog.AdvertisementInquiryDialog
import vzan.live.chuan_shan_jia.utils.PangolinLoginUtils

/**
 * 解锁流程开始处理逻辑。
 * 弹出广告询问弹窗，在弹窗的确认回调中调用 callback.onConfirm 完成激励短剧解锁。
 * 在弹窗前从服务器获取积分配置并缓存。
 */
internal suspend fun DefaultIDJXDramaUnlockListener.unlockFlowStart(
    activity: Activity,
    drama: DJXDrama,
    callback: IDJXDramaUnlockListener.UnlockCallback
) {
    // 从服务器获取积分配置等请求参数，并使用软引用缓存
    val response = PangolinManager.getIntegerConfig(hashMapOf("zbId" to LiveRoomNotificationUtils.getZbId().orEmpty()))
    // apply runs even when the cast yields null, so a null config also replaces any config stored
    // earlier. The soft reference lets the garbage collector drop the stored config under memory
    // pressure.
    val configBean = (response.dataBean as PangolinPointsConfigBean?).apply {
        DefaultIDJXDramaUnlockListener.setConfig(SoftReference(this))
    }
    LogUtils2.log("Unlock ==>", "unlockFlowStart IntegerConfig = $configBean")
    if (configBean != null) {
        AdvertisementInquiryDialog(activity, configBean).showDialog {
            // 每次解锁的集数取自登录参数配置，默认2集
            val unlockNum = PangolinLoginUtils.getSignBean()?.adversEpisodes ?: 2
            callback.onConfirm(
                DJXDramaUnlockInfo(
                    drama.id,
                    unlockNum,
                    DJXDramaUnlockMethod.METHOD_AD, false
                )
            )
        }
    }
}
