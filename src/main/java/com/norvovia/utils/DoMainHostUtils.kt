/*
 * Fetches the current domain from the server for the live-room id and keeps it in
 * VzanSPUtils.domainUrl. When it differs from the stored value, it is saved and wrapped in a new
 * FlowForcedRefresh that is pushed to mHostFlow, so collectors get it. mHostFlow holds null until
 * the first change.
 */
package com.norvovia.utils

import com.vellevik.lib_base.base.FlowForcedRefresh
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

object DoMainHostUtils {
    private val _mHostFlow: MutableStateFlow<FlowForcedRefresh<String>?> by lazy {
        MutableStateFlow(null)
    }
    val mHostFlow: StateFlow<FlowForcedRefresh<String>?> by lazy {
        _mHostFlow.asStateFlow()
    }

    // Falls back to the stored domain when the server returns none; publishes a changed domain to mHostFlow
    suspend fun getDoMain(): String? {
        return withContext(Dispatchers.IO) {
            // A missing zbId is sent to the server as an empty string.
            val zbId = LiveRoomNotificationUtils.getZbId() ?: ""
            val getDomain = AppManager.getDomain(hashMapOf("zbId" to zbId))
            var host = getDomain.dataBean
            if (host.isNullOrEmpty()) host = VzanSPUtils.domainUrl
            if (host != VzanSPUtils.domainUrl) {
                VzanSPUtils.domainUrl = host
                _mHostFlow.value = FlowForcedRefresh(host)
            }
            host
        }
    }

}
