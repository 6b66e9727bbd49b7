/*
 * Rebuilds the fragment's WebView from scratch and reloads the address held in
 * webViewModel.zbCode, doing nothing if the fragment is detached or its activity is finishing.
 */
package com.norvovia.ui.web

import com.vellevik.lib_base.utils.LogUtils2

internal fun refreshWebView(fragment: BaseWebViewFragment<*, *>, forceRecreate: Boolean) {
    try {
        // 检查Fragment状态，避免在已销毁的Fragment上操作
        if (!fragment.isAdded || fragment.isDetached || fragment.requireActivity().isFinishing) {
            return
        }
        // Captured before teardown and re-init; when null or empty the new WebView is left without
        // a page.
        val currentUrl = fragment.webViewModel.zbCode

        // 彻底销毁旧的WebView实例
        fragment.destroyWebView()

        // 重新初始化WebView
        fragment.initWeb()

        if (!currentUrl.isNullOrEmpty()) {
            fragment.loadUrl(currentUrl, forceRecreate)
        }
    } catch (e: Exception) {
        LogUtils2.error(fragment.LOG_TAG, "toRefresh 重建WebView失败: ${e.message}")
        fragment.handleRefreshError()
    }
}
