package com.norvovia.utils

import android.app.Activity
import android.view.View
import com.vellevik.lib_base.base.MsgDialog

/**
 * 网络繁忙提示弹窗：取消和刷新事件
 */
internal fun Activity.showTopicRetryDialog(topicId: String, urlPath: String, isGray:Boolean) {
    this.apply {
        // A finishing activity cannot host a new dialog window, so none is shown.
        if (isFinishing.not()) {
            MsgDialog.showDialog(
                this,
                "提示",
                "您的网络繁忙，请检查网络设置后刷新",
                "取消",
                "刷新", object : View.OnClickListener {
                    override fun onClick(v: View?) {
                    }
                }, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        getAppPlayerTopicInfo(topicId){
                            // Posted to the UI thread whatever thread the callback uses; nothing
                            // is created while videoPlayController is null.
                            runOnUiThread {
                                videoPlayController?.createPlayController(urlPath,isGray)
                            }
                        }
                    }
                }, true, true
            )
        }
    }
}
