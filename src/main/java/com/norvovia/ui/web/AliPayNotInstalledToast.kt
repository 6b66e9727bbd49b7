/*
 * Only shows a fixed toast message; despite the name, it launches nothing.
 */
package com.norvovia.ui.web

import com.vellevik.lib_base.utils.ToastUtil

internal suspend fun jumpToAliPayByMiniProgram() {
    ToastUtil.showToast("\u652f\u4ed8\u5b9d\u672a\u5b89\u88c5")
}
