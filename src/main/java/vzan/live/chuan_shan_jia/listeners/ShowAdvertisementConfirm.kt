/*
 * Shows the ad confirmation dialog on whatever activity is on top of the stack. The stack is
 * checked up to three times, with a 500 ms wait after each of the first two checks that finds no
 * usable activity, so the wait is at most one second.
 */
package vzan.live.chuan_shan_jia.listeners

import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.LogUtils2
import kotlinx.coroutines.delay
import vzan.live.chuan_shan_jia.bean.PangolinPointsConfigBean
import vzan.live.chuan_shan_jia.dialog.AdvertisementConfirmDialog

/**
 * 展示广告确认弹窗。
 * 在解锁流程结束后弹出"观看广告确认"对话框。
 *
 * @param configBean 积分配置数据
 */
internal suspend fun showAdvertisementConfirm(configBean: PangolinPointsConfigBean?) {
    // 等待页面加载完成后再弹窗
    LogUtils2.log("Unlock ==>", "unlockFlowEnd show configBean = $configBean",)
    var activity = ActivityStackUtils.getTopActivity()
    if (activity == null || activity.isFinishing) {
        // 延迟500ms后获取Activity
        delay(500)
    }
    activity = ActivityStackUtils.getTopActivity()
    if (activity == null || activity.isFinishing) {
        // 再次延迟500ms后兜底
        delay(500)
    }
    activity = ActivityStackUtils.getTopActivity()
    // Only this third lookup decides whether the dialog appears; a null config returns silently,
    // and only after any waits have passed.
    if (activity == null || activity.isFinishing || configBean == null) return
    AdvertisementConfirmDialog(activity, configBean).show()
}
