/*
 * Opens the agent application page with the stored encrypted id appended as a uid query parameter,
 * and also passes that id separately.
 */
package com.norvovia.ui.web

import androidx.fragment.app.FragmentActivity

import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.utils.IntentUtils

/**
 * 跳转分销商申请页，url 后附带 uid 参数
 */
internal suspend fun agentApplyAction(url: String?, activity: FragmentActivity) {
    // Appends with & when the url already has a query, otherwise with ?; e.g. a.com?x=1 becomes
    // a.com?x=1&uid=<id>. A null url leaves both parts empty.
    val u = url?.let {
        if (it.contains("?")) {
            "&uid=${VzanSPUtils.getEncryId()}"
        } else {
            "?uid=${VzanSPUtils.getEncryId()}"
        }
    }
    IntentUtils.startAgentActivity(activity, "${url.orEmpty()}${u.orEmpty()}", VzanSPUtils.getEncryId())
}
