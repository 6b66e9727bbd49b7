/*
 * Rebuilds the view model's zbCode from its liveToken whenever the flow emits. If the token is
 * null or empty, zbCode is left unchanged.
 */
package com.norvovia.ui.web.tbs

import com.norvovia.utils.WebViewConfig
import kotlinx.coroutines.flow.FlowCollector

internal class UrlParamCollector(
    private val fragment: BaseTbsWebViewFragment<*, *>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        applyUrlParams(value)
    }

    suspend fun applyUrlParams(changed: Boolean) {
        val token = fragment.webViewModel.liveToken
        if (!token.isNullOrEmpty()) {
            // The order matters. The app-type parameter is replaced in the token first.
            // getDebugStr then works on that result, not on the raw token.
            fragment.webViewModel.zbCode =
                WebViewConfig.replaceAppTpParam(fragment.webViewModel.liveToken)
            fragment.webViewModel.zbCode =
                WebViewConfig.getDebugStr(fragment.webViewModel.zbCode)
        }
    }
}
