/*
 * Runs when the WebView's render process is gone. It shows a dialog: confirming refreshes with
 * true, and cancelling shows a toast and reports a host change.
 */
package com.norvovia.ui.web

import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.dialog.MessageDialog

/**
 * 渲染进程异常时询问用户是否重新加载页面；取消时提示手动刷新。
 */
fun handleRenderProcessGone(fragment: BaseWebViewFragment<*, *>) {
    // Exceptions, such as requireActivity on a detached fragment, are logged instead of thrown.
    try {
        fragment.webViewModel.zbCode
        MessageDialog.showMessageDialog(
            fragment.requireActivity(),
            "页面加载异常",
            "页面渲染进程出现问题，是否重新加载页面？",
            "重新加载",
            "取消",
            {
            fragment.toRefresh(true)
        }, onCancel = {
            ToastUtil.show("页面加载异常，请手动刷新")
            fragment.onPageHostChanged("页面加载异常")

        })
    } catch (e: Exception) {
        LogUtils2.info(fragment.LOG_TAG, "onRenderProcessGone 处理异常: ${e.message}")
    }
}
