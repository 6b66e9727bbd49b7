/*
 * Rebuilds the view model's zbCode from its liveToken on each emission of a Boolean flow, and
 * skips when the token is null or empty.
 */
package com.norvovia.ui.web

import com.norvovia.utils.WebViewConfig
import kotlinx.coroutines.flow.FlowCollector

/**
 * 依据 liveToken 重新生成带调试参数的 zbCode。
 */
class DebugParamsCollector(
    private val fragment: BaseWebViewFragment<*, *>
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) = applyDebugParams(value)

    suspend fun applyDebugParams(changed: Boolean) {
        if (fragment.webViewModel.liveToken.isNullOrEmpty()) return

        // The token first goes through replaceAppTpParam, and that result is then passed to
        // getDebugStr.
        fragment.webViewModel.zbCode = WebViewConfig.replaceAppTpParam(fragment.webViewModel.liveToken)
        fragment.webViewModel.zbCode = WebViewConfig.getDebugStr(fragment.webViewModel.zbCode)
    }
}
