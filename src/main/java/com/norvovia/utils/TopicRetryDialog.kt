/*
 * Shows a busy-network prompt on an activity: refresh passes topicId, urlPath and isGray to
 * TopicDialogConfirmClickListener, and cancel goes to TopicDialogDismissClickListener.
 */
package com.norvovia.utils

import android.app.Activity
import com.vellevik.lib_base.base.MsgDialog

/**
 * 网络繁忙提示弹窗：取消和刷新事件
 */
internal fun Activity.showTopicRetryDialog(topicId: String, urlPath: String, isGray:Boolean) {
    this.apply {
        // Skipped while the activity is finishing, so no dialog is shown on an activity that is
        // closing.
        if (isFinishing.not()) {
            MsgDialog.showDialog(
                this,
                "您的网络繁忙，请检查网络设置后刷新",
                "提示",
                true, true,
                confirmText = "刷新",
                cancelText = "取消",
                // 刷新：重新获取话题信息；取消：仅关闭弹窗
                onConfirmClick = { TopicDialogConfirmClickListener(it, this, topicId, urlPath, isGray).onClick(null) },
                onCancelClick = { TopicDialogDismissClickListener(it).onClick(null) }
            )
        }
    }
}
