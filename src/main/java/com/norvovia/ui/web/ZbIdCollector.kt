/*
 * For each zbId emission, calls checkAppMallOpen when a user is logged in (userId non-empty). A
 * null value is sent as "0", and any other value, including "0", is passed unchanged.
 */
package com.norvovia.ui.web

import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ZbIdCollector(private val scope: CoroutineScope,private val fragment: OpenLinkFragment) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        // Emissions arriving before login are dropped, not queued, so only the next value after
        // login is acted on.
        if (VzanSPUtils.userId.isEmpty()) return

        LogUtils2.debug("===========zbid===$value")
        if (value != null) {
            if (value == "0") {
                fragment.viewModel.checkAppMallOpen("0")
            } else {
                fragment.viewModel.checkAppMallOpen(value)
            }
        } else {
            fragment.viewModel.checkAppMallOpen("0")
        }

    }
}
