/*
 * Only shows a fixed toast; it neither checks for nor opens WeChat.
 */
package com.norvovia.ui.web

import com.vellevik.lib_base.utils.ToastUtil

/**
 * 没有安装微信
 */
internal suspend fun jumpWxApplet() {
    ToastUtil.showToast("\u6ca1\u6709\u68c0\u6d4b\u5230\u5b89\u88c5\u5fae\u4fe1")
}
